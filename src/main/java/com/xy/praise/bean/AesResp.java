package com.xy.praise.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Each field is bound to the JSON key of the same name.
 */
public class AesResp {
    @SerializedName("o")
    public String o;

    @SerializedName("t")
    public String t;
}
