/*
 * Gson result holding two string flags, is_get and is_submit, plus a URL read from key url.
 */
package com.xy.praise.bean;

import com.google.gson.annotations.SerializedName;

public class DataResp {

    @SerializedName("is_get")
    public String isGet;

    @SerializedName("is_submit")
    public String isSubmit;

    @SerializedName("url")
    public String channelUrl;
}
