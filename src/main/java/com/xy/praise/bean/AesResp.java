package com.xy.praise.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The encrypted payload is read from the JSON key "o", and the token (its iv) from "t".
 */
public class AesResp {
    @SerializedName("o")
    public String payload;

    @SerializedName("t")
    public String token;
}
