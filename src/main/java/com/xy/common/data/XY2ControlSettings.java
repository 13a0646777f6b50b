/*
 * Gson model of two integer flags read from the is_login and is_pay keys.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class XY2ControlSettings {
    @SerializedName("is_login")
    public int is_login;
    @SerializedName("is_pay")
    public int is_pay;
}
