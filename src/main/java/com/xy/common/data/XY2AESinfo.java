/*
 * Gson model holding two string values read from JSON keys o and t.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class XY2AESinfo {
    @SerializedName("o")
    public String o;
    @SerializedName("t")
    public String t;
}
