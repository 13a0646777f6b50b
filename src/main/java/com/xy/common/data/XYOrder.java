/*
 * Gson model reading five of the order keys XYCreateOrder also reads, here into camel-case fields.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class XYOrder {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("payurl")
    public String payUrl;
    @SerializedName("callback_url")
    public String callbackUrl;
    @SerializedName("action")
    public String action;

    public XYOrder() {
    }
}
