/*
 * Gson model of the payment data in an order response; absent keys leave fields null. Every field
 * is a String except channel_order_info, which keeps its nested JSON as a JsonObject.
 */
package com.xy.common.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PayData {
    public @SerializedName("pay_type") String payType;
    /**
     * The JSON key amt fills amount while the JSON key amount fills price, so field names and keys
     * cross over here; both hold an order amount.
     */
    public @SerializedName("amt") String amount;//下单金额
    public @SerializedName("amount") String price;//下单金额
    public @SerializedName("subject") String subject;
    public @SerializedName("product_desc") String productDesc;
    public @SerializedName("cp_order_id") String cp_order_id;
    public @SerializedName("cp_order_sign") String cp_order_sign;
    public @SerializedName("coins") String coins;
    public @SerializedName("callbackUrl") String callBackUrl;//厂商回调的地址，接收异步通知
    public @SerializedName("order_id") String orderId;
    public @SerializedName("uid") String uid;
    public @SerializedName("sign") String sign;
    public @SerializedName("signature") String signature;
    public @SerializedName("order_token") String order_token;
    public @SerializedName("app_id") String app_id;
    public @SerializedName("orderNumber") String orderNumber;
    public @SerializedName("notify_url") String notifyUrl;

    public @SerializedName("sign_type") String sign_type;

    public @SerializedName("channel_order_info") JsonObject channel_order_info;

    public @SerializedName("agent_id") String agentId;
    public @SerializedName("number") String number;

    public @SerializedName("product_id") String product_id;
    public @SerializedName("data_timestamp") String data_timestamp;
    public @SerializedName("resource_id") String resourceId;
    public @SerializedName("product_name") String product_name;
    public @SerializedName("buy_amount") String buy_amount;//请求购买物品的数量
    public @SerializedName("create_time") String create_time;
    public @SerializedName("game_price") String game_price;
    public @SerializedName("game_sign") String game_sign;
    public @SerializedName("total_price") String total_price;

    public @SerializedName("order_amount") String order_amount;
    public @SerializedName("token_id") String tokenId;
    public @SerializedName("jump_url") String jump_url;

    public @SerializedName("user_info") String user_info;
    public @SerializedName("openid") String openid;

    /**
     * product_des and product_desc are separate JSON keys that fill separate fields.
     */
    public @SerializedName("product_des") String product_des;
    public @SerializedName("product_body") String product_body;
    public @SerializedName("game_orderid") String game_orderid;
    public @SerializedName("product_subject") String product_subject;

    public @SerializedName("game_area") String game_area;
    public @SerializedName("game_guid") String game_guid;
    public @SerializedName("product_unit") String product_unit;

    public @SerializedName("product_per_price") String product_per_price;
}
