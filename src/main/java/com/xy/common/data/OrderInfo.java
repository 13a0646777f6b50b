/*
 * Gson model of an order response wrapping PayData; success is judged by code alone.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    public @SerializedName("code") int code;
    public @SerializedName("msg") String msg;
    public @SerializedName("f_id")
    String fid;
    public @SerializedName("ret") int ret;
    public @SerializedName("data") PayData data;

    /**
     * Only code 0 counts as success; ret, msg and data are not consulted.
     */
    public boolean isSuccess(){
        return code == 0;
    }
}
