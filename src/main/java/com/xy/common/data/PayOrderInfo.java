/*
 * Gson model that accepts either naming for the order number and the signature.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class PayOrderInfo {

    /**
     * Reads orderNumber or cp_order_id, and likewise sign or cp_order_sign; if both appear, Gson
     * keeps whichever comes last in the JSON.
     */
    @SerializedName(value = "orderNumber", alternate = {"cp_order_id"})
    public String orderNumber;
    @SerializedName(value = "sign", alternate = "cp_order_sign")
    public String sign;

    @SerializedName(value = "accessKey")
    public String accessKey;
}
