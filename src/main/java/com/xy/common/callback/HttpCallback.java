/*
 * Callback for HTTP requests: success carries the result string, failure only a message.
 */
package com.xy.common.callback;

public interface HttpCallback {
    void onSuccess(String result);

    void onFail(String msg);
}
