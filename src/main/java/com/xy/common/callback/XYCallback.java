/*
 * Main result callback: success delivers a Bundle, failure an int code and a message;
 * XYSDKInterface reports through it.
 */
package com.xy.common.callback;

import android.os.Bundle;

public interface XYCallback {
    void onSuccess(Bundle bundle);

    void onFail(int errorCode, String errorMsg);
}
