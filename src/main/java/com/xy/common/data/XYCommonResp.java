/*
 * Generic response envelope whose result type T is chosen at deserialization; success is signalled
 * by a string.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class  XYCommonResp <T> {

    @SerializedName("errno")
    public String errNo;
    @SerializedName("msg")
    public String msg;
    @SerializedName("result")
    public T result;

    /**
     * Throws NullPointerException when errno was absent from the JSON.
     */
    public boolean isSuccess() {
        return errNo.equals("success");
    }

    public boolean isSuccessNew() {
        return msg.equals("success");
    }

}
