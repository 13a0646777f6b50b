/*
 * Gson model with two string fields read from the JSON keys t and o.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class EData {

    @SerializedName("t") public String t;

    @SerializedName("o") public String o;
}
