/*
 * Passed to every XyPraise entry point, and kept on PraiseHelper by subImage for the upload's
 * result.
 */
package com.xy.praise;

import android.os.Bundle;

/**
 * The praise module's result: a Bundle on success, or an error code and message.
 */
public interface Callback {
    void onSuccess(Bundle data);

    void onFail(int errorCode, String errorMsg);
}
