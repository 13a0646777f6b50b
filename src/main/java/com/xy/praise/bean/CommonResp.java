/*
 * Gson envelope holding a status code, message and typed result; only errno 200 counts as success.
 */
package com.xy.praise.bean;

import com.google.gson.annotations.SerializedName;

public class CommonResp<T> {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("msg")
    public String msg;

    @SerializedName("result")
    public T result;

    public boolean isSuccess() {
        return errNo == 200;
    }
}
