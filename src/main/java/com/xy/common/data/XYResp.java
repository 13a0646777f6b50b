/*
 * Response envelope with an integer errno; isSuccess holds only for 0, which is also the value
 * when errno is absent.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class XYResp <T> {

    @SerializedName("errno")
    public int errNo;
    @SerializedName("msg")
    public String msg;
    @SerializedName("result")
    public T result;

    public boolean isSuccess() {
        return errNo == 0;
    }

}
