/*
 * Result callback carrying a Bundle on success, or an error code and message on failure.
 */
package com.xy.common.callback;

import android.os.Bundle;

public interface PlayerCallback {
    void onSuccess(Bundle bundle);

    void onFail(int errorCode, String errorMsg);
}
