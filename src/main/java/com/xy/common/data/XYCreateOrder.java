/*
 * Gson model of an order-creation reply, with each field named exactly as its JSON key, so the
 * names keep their underscores.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class XYCreateOrder {
    @SerializedName("order_id")
    public String order_id;
    @SerializedName("pay_entrance")
    public String pay_entrance;
    @SerializedName("paychannel")
    public String paychannel;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("payurl")
    public String payurl;
    @SerializedName("callback_url")
    public String callback_url;
    @SerializedName("action")
    public String action;
    @SerializedName("resource_id")
    public String resource_id;
    /**
     * bili is read as a String, so any numeric use needs parsing by the caller.
     */
    @SerializedName("bili")
    public String bili;
    public XYCreateOrder() {
    }
}
