/*
 * Gson model pairing a pay_entrance string with an integer paychannel.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class PayType {
    public @SerializedName("pay_entrance") String pay_entrance;
    public @SerializedName("paychannel") int paychannel;
}
