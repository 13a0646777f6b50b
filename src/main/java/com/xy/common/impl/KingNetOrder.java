/*
 * Gson model of an order reply with top-level status fields and a nested data object carrying
 * payment details.
 */
package com.xy.common.impl;

import com.google.gson.annotations.SerializedName;

/*
 * 下单的json
 * */

public class KingNetOrder {

    /**
     * code and ret are separate ints; either one left out of the JSON stays 0.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

    @SerializedName("f_id")
    public String fid;

    @SerializedName("data")
    public KingNetOrderData data;


    public class KingNetOrderData {

        @SerializedName("jump_url")
        public String jump_url;

        @SerializedName("orderNumber")
        public String orderNumber;

        /**
         * Two keys feed one field each here: amt or amount, and notify_url or callbackUrl.
         */
        @SerializedName(alternate = "amount", value = "amt")
        public String amount;

        @SerializedName(alternate = "callbackUrl", value = "notify_url")
        public String notifyUrl;

        /**
         * The accessKey value lands in signature, separate from the sign field below.
         */
        @SerializedName("accessKey")
        public String signature;

        @SerializedName("pay_type")
        public String payType;

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("agent_id")
        public String agentId;

        @SerializedName("token_id")
        public String tokenId;

        @SerializedName("sign")
        public String sign;

        @SerializedName("resource_id")
        public String resourceId;

    }

}
