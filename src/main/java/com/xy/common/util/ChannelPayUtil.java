/*
 * Runs a two-stage channel payment. A startPay overload stores caller details in the shared
 * singleton's fields and asks a server to create an order; preparePay then signs those details and
 * sends them to the pay URL from that reply, passing the reply's payment parameters to the
 * callback as a Bundle. Four overloads go through whichPay, which AES-encrypts a query string and
 * sends it as o and t; the overload taking platform ids goes through newwhichPay, whose reply
 * result arrives encrypted and is decrypted first. preparePay reads extra1, extra2, app_uid, from,
 * channelExt and the channel-specific names from fields, so a second startPay before the first
 * reply arrives changes what the first order sends.
 */
package com.xy.common.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xy.common.callback.XYCallback;
import com.xy.common.data.Constant;
import com.xy.common.data.OrderInfo;
import com.xy.common.data.XY2AESinfo;
import com.xy.common.data.XYCommonResp;
import com.xy.common.data.XYConfig;
import com.xy.common.data.XYCreateOrder;
import com.xy.common.network.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.HttpParams;
import com.ys.soul.model.Response;
import com.ys.soul.request.GetRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道支付实现类
 */
public class ChannelPayUtil {
    /**
     * Created lazily by getInstance; its fields carry one payment's state from startPay through
     * the asynchronous order reply into preparePay.
     */
    private static ChannelPayUtil instance;
    /**
     * Sent as app_uname only for the first channel group checked in preparePay.
     */
    private String app_uname;
    private String app_uid;
    /**
     * extra1 holds the serial and extra2 the phone; both are sent as app_extra1 and app_extra2,
     * and newwhichPay also joins them into attach.
     */
    private String extra1;
    private String extra2;

    /**
     * Channel name from startPay. preparePay compares it with fixed strings to choose extra
     * fields; null or an unmatched value adds none.
     */
    private String from;
    private String channel_uname;
    private String channel_uphone;
    /**
     * productName and game_guid start as "" and are set only by the overload that takes them, so
     * other overloads reuse whatever an earlier call stored.
     */
    private String productName = "";
    private String game_guid = "";
    /**
     * JSON text read by preparePay. Every overload assigns it, and all but one clear it to "".
     */
    private String channelExt = "";
    /**
     * Public and never assigned in this class; when it is null, string concatenation sends the
     * text "null" as xattach.
     */
    public String xattach;//额外信息

    private ChannelPayUtil() {

    }

    /**
     * Returns the same instance after the first call, so all payments share the fields above.
     */
    public static ChannelPayUtil getInstance() {
        if (instance == null) {
            instance = new ChannelPayUtil();
        }

        return instance;
    }

    /**
     * 渠道支付
     *
     * @param activity    Activity 实例
     * @param orderId     订单号
     * @param callback    回调函数
     */
    public void startPay(Context activity, String gameId, String appId, String uid, String roleId, String roleName, String productId, String channel_uid, String money, String orderId, String channel, String serial, String phone, String nickname, String app_uid, String channel_uname, String channel_uphone, String pkgName, XYCallback callback) {
        // Only this overload sets app_uname, channel_uname and channel_uphone. The others keep
        // values stored by an earlier call.
        this.app_uname = nickname;
        this.extra1 = serial;
        this.extra2 = phone;
        this.app_uid = app_uid;
        this.from = channel;

        this.channel_uname = channel_uname;
        this.channel_uphone = channel_uphone;
        this.channelExt = "";

        // serial goes into both extra1 and whichPay's openid argument, which is sent as extra.
        whichPay(activity, gameId, appId, uid, roleId, roleName, productId, channel_uid, money, orderId, channel, pkgName, serial, callback);
    }

    /**
     * 渠道支付
     *
     * @param activity    Activity 实例
     * @param orderId     订单号
     * @param callback    回调函数
     */
    public void startPay(Context activity, String gameId, String appId, String uid, String roleId, String roleName, String productId, String channel_uid, String money, String orderId, String channel, String serial, String phone, String app_uid, String pkgName, XYCallback callback) {
        // Same as the overload above, but leaves app_uname and the channel name and phone
        // untouched.
        this.extra1 = serial;
        this.extra2 = phone;
        this.app_uid = app_uid;
        this.from = channel;
        this.channelExt = "";

        whichPay(activity, gameId, appId, uid, roleId, roleName, productId, channel_uid, money, orderId, channel, pkgName, serial, callback);
    }


    /**
     * 渠道支付
     *
     * @param activity    Activity 实例
     * @param orderId     订单号
     * @param callback    回调函数
     */
    public void startPay(Context activity, String gameId, String appId, String uid, String roleId, String roleName, String productId, String channel_uid, String money, String orderId, String channel, String serial, String phone, String app_uid, String pkgName, String channelExt, XYCallback callback) {
        this.extra1 = serial;
        this.extra2 = phone;
        this.app_uid = app_uid;
        this.from = channel;
        // The only overload that keeps a caller's channelExt, which lets preparePay add openid,
        // openkey, paytoken and env.
        this.channelExt = channelExt;

        whichPay(activity, gameId, appId, uid, roleId, roleName, productId, channel_uid, money, orderId, channel, pkgName, serial, callback);
    }


    /**
     * 渠道支付，附带商品名称和 game_guid
     *
     * @param activity    Activity 实例
     * @param orderId     订单号
     * @param callback    回调函数
     */
    public void startPay(Context activity, String gameId, String appId, String uid, String roleId, String roleName, String productId, String productName, String channel_uid, String money, String orderId, String channel, String serial, String phone, String app_uid, String pkgName, String game_guid, XYCallback callback) {
        this.extra1 = serial;
        this.extra2 = phone;
        this.app_uid = app_uid;
        this.from = channel;
        // These two values are sent as subject and game_guid, but only when from matches the
        // single-value branch in preparePay.
        this.productName = productName;
        this.game_guid = game_guid;
        this.channelExt = "";

        whichPay(activity, gameId, appId, uid, roleId, roleName, productId, channel_uid, money, orderId, channel, pkgName, serial, callback);
    }

    /**
     * 渠道支付
     *
     * @param activity    Activity 实例
     * @param orderId     订单号
     * @param callback    回调函数
     */
    public void startPay(Context activity, String gameId, String appId, String uid, String roleId, String roleName, String productId, String channel_uid, String money, String orderId, String channel, String serial, String phone, String app_uid, String pkgName, String platUserId, String platId, String platGid, String platName, XYCallback callback) {
        this.extra1 = serial;
        this.extra2 = phone;
        this.app_uid = app_uid;
        this.from = channel;
        this.channelExt = "";
        // platName lands in newwhichPay's productName parameter and is sent as product_name;
        // preparePay later uses the product_name from the server reply instead.
        newwhichPay(activity, gameId, appId, uid, roleId, roleName, productId, channel_uid, money, orderId, channel, pkgName, platUserId, platId, platGid, platName, callback);
    }

    /**
     * 请求服务端创建订单
     */
    private void newwhichPay(final Context context, String gameId, String appId, String uid, final String roleId, String roleName, final String productId, String sid, final String money, final String orderId, String channel, String pkgName, String platUserId, String platId, String platGid, final String productName, final XYCallback callback) {
        // Builds an '&'-joined query string, including a leading '&', and passes it with the
        // endpoint and verify_KEY to StringUtils.AESencryption, which builds the request. attach
        // is extra1 and extra2 joined with no separator: serial "A1" and phone "139" give
        // attach=A1139.
        GetRequest<XYCommonResp<XY2AESinfo>> get = Soul.loopGet(StringUtils.AESencryption(context,
                new StringBuilder().append("&gameid=" + gameId).append("&uid=" + uid).append("&role_id=" + roleId).append("&product_id=" + productId).append("&sid=" + sid).append("&money=" + money).append("&role_name=" + roleName).append("&app_order_id=" + orderId)
                        .append("&package=" + pkgName).append("&version=" + XYConfig.appVersion).append("&from=" + channel).append("&adver_appid=" + appId).append("&attach=" + extra1 + extra2).append("&adver_aid=" + XYConfig.aid).append("&plat_id=" + platId)
                        .append("&plat_gid=" + platGid).append("&username=" + platUserId).append("&equip=" + XYConfig.imei).append("&oaid=" + XYConfig.oaid).append("&product_name=" + productName).append("&xattach=" + xattach)
                , "https://fa.vendor.example/fasdk/pay",
                XYConfig.verify_KEY));
        get.execute(new JsonCallback<XYCommonResp<XY2AESinfo>>(new TypeToken<XYCommonResp<XY2AESinfo>>() {
        }) {
            @Override
            public void onSuccess(Response<XYCommonResp<XY2AESinfo>> response) {
                // The result field holds ciphertext o and timestamp t; AESdecrypt with verify_KEY
                // turns them into JSON for XYCreateOrder.
                XYCommonResp<XY2AESinfo> resp = response.body();
                if (response.body().isSuccess()) {
                    String json = StringUtils.AESdecrypt(resp.result.o, resp.result.t, XYConfig.verify_KEY);
                    LogUtil.e("====pay" + json);
                    XYCreateOrder info = new Gson().fromJson(json, XYCreateOrder.class);
                    // resourceId is kept in XYConfig as well as passed to preparePay.
                    XYConfig.resourceId = info.resource_id;
                    // appCallbackUrl is passed as "", and XYConfig.gameId fills both the appKey
                    // and gameType arguments.
                    preparePay(context, info.payurl, info.pay_entrance, info.resource_id, roleId, "", orderId, productId, money, XYConfig.gameId, info.callback_url, info.order_id, info.product_name, XYConfig.gameId, uid, sid, pkgName, callback);

                } else {
                    if (callback != null) {
                        // ERR_PAY means the server refused to create the order. ERR_PAY_SIGN is
                        // used later for payment-parameter failures.
                        callback.onFail(Constant.ERR_PAY, response.body().msg);
                    }
                }
            }

            @Override
            public void onError(Response<XYCommonResp<XY2AESinfo>> response) {
                if (callback != null) {
                    callback.onFail(Constant.ERR_PAY, "创建订单失败");
                }
            }
        });

    }

    /**
     * 请求服务端创建订单
     */
    private void whichPay(final Context activity, String gameId, String appId, final String uid, final String roleId,
                          String roleName, final String productId, final String channel_uid,
                          final String money, final String orderId, String channel, String pkgName, String openid,
                          final XYCallback callback) {

        //时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        // If encryption or encoding throws, schemeStr stays "" and the request is still sent with
        // an empty o.
        String schemeStr = "";
        // The same seconds timestamp string is the third argument to AESUtil.Encrypt and is sent
        // as t, so the value used in encryption travels with the ciphertext.
        String timeStr = timestamp + "";
        try {
            // roleId is sent as openuid and roleName as app_user_name. The ciphertext is
            // URL-encoded as UTF-8 because it travels as a query parameter.
            schemeStr = URLEncoder.encode(AESUtil.Encrypt("gameid=" + gameId + "&uid=" + uid + "&openuid=" + roleId +
                    "&product_id=" + productId + "&sid=" + channel_uid + "&money=" + money + "&app_user_name=" + roleName +
                    "&app_order_id=" + orderId + "&package=" + pkgName + "&version=" + XYConfig.appVersion + "&from=" + channel +
                    "&adver_appid=" + appId + "&pf_channleId=" + XYConfig.pf_channleId + "&huawei_appid=" + XYConfig.huawei_appid +
                    "&huawei_callback=" + XYConfig.huawei_callback + "&huawei_ext=" + XYConfig.huawei_ext + "&xattach=" + xattach + "&extra=" + openid, XYConfig.verify_KEY, timeStr), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike newwhichPay, this reply's result is read directly as XYCreateOrder without
        // decryption.
        GetRequest<XYCommonResp<XYCreateOrder>> orderInfo = Soul.<XYCommonResp<XYCreateOrder>>loopGet("https://www.vendor.example/vendorapi/publishsdk/pay")
                .params("o", schemeStr)
                .params("t", timeStr);
        orderInfo.execute(new JsonCallback<XYCommonResp<XYCreateOrder>>(new TypeToken<XYCommonResp<XYCreateOrder>>() {
        }) {
            @Override
            public void onSuccess(Response<XYCommonResp<XYCreateOrder>> response) {
                // The body is dereferenced without a null check, so a success reply must carry a
                // body.
                if (response.body().isSuccess()) {
                    XYCreateOrder info = response.body().result;
                    XYConfig.resourceId = info.resource_id;
                    // Takes the same argument pattern as the other order path, with channel_uid as
                    // sid.
                    preparePay(activity, info.payurl, info.pay_entrance, info.resource_id, roleId, "", orderId, productId, money, XYConfig.gameId, info.callback_url, info.order_id, info.product_name, XYConfig.gameId, uid, channel_uid, pkgName, callback);
                } else {
                    if (callback != null) {
                        callback.onFail(Constant.ERR_PAY, response.body().msg);
                    }
                }
            }

            @Override
            public void onError(Response<XYCommonResp<XYCreateOrder>> response) {
                if (callback != null) {
                    callback.onFail(Constant.ERR_PAY, "创建订单失败");
                }
            }
        });

    }

    /**
     * 准备支付
     */
    private void preparePay(final Context context, String payurl, final String payEntrance, String resourceId, final String openuid,
                            String appCallbackUrl, final String appOrderId, String productId, final String payRmb,
                            final String appKey, String callbackUrl, String wpPid, String productName, String gameType, final String uid, final String sid, final String pkgName, final XYCallback callback) {
        // Builds two parallel collections from the same values: data is signed, and params is sent
        // with the resulting sign.
        String imei = XYConfig.imei;

        // Keys in data decide the signature; params below repeats them, so a key added to one is
        // normally added to the other.
        Map<String, String> data = new HashMap<>();

        data.put("app_extra1", extra1);
        data.put("app_extra2", extra2);
        data.put("pay_rmb", payRmb);
        data.put("device_type", "android");
        data.put("product_name", productName);
        data.put("pkg_name", pkgName);
        data.put("sid", sid);
        data.put("app_key", appKey);
        data.put("openuid", openuid);
        data.put("product_id", productId);
        data.put("package_name", pkgName);
        data.put("resource_id", resourceId);
        data.put("imei", imei);
        data.put("app_order_id", appOrderId);
        data.put("action", payEntrance);
        data.put("app_callback_url", appCallbackUrl);
        data.put("callback_url", callbackUrl);
        data.put("wp_pid", wpPid);
        data.put("game_type", gameType);
        data.put("uid", uid);
        // channel_uid comes from the app_uid field, not from sid.
        data.put("channel_uid", app_uid);


        // Three channel groups add different fields: app_uname; subject and game_guid; or channel
        // name and phone. The same branches are repeated for params below.
        if (from != null && (from.equals("360") || from.equals("meizu") || from.equals("nubia"))) {
            data.put("app_uname", app_uname);
        } else if (from != null && from.equals("xiaoqi")) {
            data.put("subject", this.productName);
            data.put("game_guid", game_guid);

        } else if (from != null && (from.equals("jinli") || from.equals("lenovo"))) {
            data.put("channel_uname", channel_uname);
            data.put("channel_uphone", channel_uphone);
        }

        try {
            // channelExt is set by one overload; the others clear it. Empty or non-JSON text
            // makes the JSONObject constructor throw; the exception is caught, so no QQ fields are
            // added.
            JSONObject jsonObject = new JSONObject(channelExt);
            // optString returns "" for a missing key, so JSON without a matching channel value
            // adds nothing.
            if (TextUtils.equals("qq", jsonObject.optString("channel"))) {
                data.put("openid", jsonObject.optString("openid"));
                data.put("openkey", jsonObject.optString("openkey"));
                data.put("paytoken", jsonObject.optString("paytoken"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The signature covers every entry in data at this point, including the channel and JSON
        // extras added above.
        String sign = SignUtil.getPaySign(data);

        HttpParams params = new HttpParams();
        params.put("action", payEntrance);
        params.put("app_extra1", extra1);
        params.put("app_extra2", extra2);
        params.put("resource_id", resourceId);
        params.put("app_callback_url", appCallbackUrl);
        params.put("app_order_id", appOrderId);
        params.put("package_name", pkgName);
        params.put("pkg_name", pkgName);
        params.put("device_type", "android");
        params.put("product_id", productId);
        params.put("openuid", openuid);
        params.put("pay_rmb", payRmb);
        params.put("imei", imei);
        params.put("app_key", appKey);
        params.put("callback_url", callbackUrl);
        params.put("wp_pid", wpPid);
        params.put("product_name", productName);
        params.put("game_type", gameType);
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("channel_uid", app_uid);
        params.put("sign", sign);

        // channelExt is parsed a second time. env is added only here, so it is sent but is not
        // part of the signed data.
        try {
            JSONObject jsonObject = new JSONObject(channelExt);
            if (TextUtils.equals("qq", jsonObject.optString("channel"))) {
                params.put("openid", jsonObject.optString("openid"));
                params.put("openkey", jsonObject.optString("openkey"));
                params.put("paytoken", jsonObject.optString("paytoken"));
                params.put("env", jsonObject.optString("env"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //按渠道附加的参数
        if (from != null && (from.equals("360") || from.equals("meizu") || from.equals("nubia"))) {
            params.put("app_uname", app_uname);
        } else if (from != null && from.equals("xiaoqi")) {
            params.put("subject", this.productName);
            params.put("game_guid", game_guid);
        } else if (from != null && (from.equals("jinli") || from.equals("lenovo"))) {
            params.put("channel_uname", channel_uname);
            params.put("channel_uphone", channel_uphone);
        }

        // payurl and the action value both come from the order-creation reply.
        GetRequest<OrderInfo> orderInfo = Soul.<OrderInfo>loopGet(payurl)
                .params(params);
        orderInfo.execute(new JsonCallback<OrderInfo>(new TypeToken<OrderInfo>() {
        }) {
            @Override
            public void onSuccess(Response<OrderInfo> response) {
                OrderInfo orderInfo = response.body();
                // Both the success flag and non-null data are required; otherwise the callback
                // gets ERR_PAY_SIGN.
                if (orderInfo.isSuccess() && orderInfo.data != null) {
                    // Several keys differ from their field names: notify_url comes from
                    // callBackUrl, token_id from tokenId and pay_type from payType, and
                    // productName and product_name both carry product_name.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderInfo.data.orderId);
                    bundle.putString("amount", orderInfo.data.amount);
                    bundle.putString("signature", orderInfo.data.signature);
                    bundle.putString("notifyUrl", orderInfo.data.notifyUrl);
                    bundle.putString("order_amount", orderInfo.data.order_amount);
                    bundle.putString("productDesc", orderInfo.data.productDesc);
                    bundle.putString("productName", orderInfo.data.product_name);
                    bundle.putString("openid", orderInfo.data.openid);
                    bundle.putString("price", orderInfo.data.price);
                    bundle.putString("notify_url", orderInfo.data.callBackUrl);
                    bundle.putString("order_token", orderInfo.data.order_token);
                    bundle.putString("token_id", orderInfo.data.tokenId);
                    bundle.putString("sign", orderInfo.data.sign);
                    bundle.putString("product_name", orderInfo.data.product_name);
                    bundle.putString("product_id", orderInfo.data.product_id);
                    bundle.putString("create_time", orderInfo.data.create_time);
                    bundle.putString("cp_order_id", orderInfo.data.cp_order_id);
                    bundle.putString("product_per_price", orderInfo.data.product_per_price);
                    bundle.putString("product_subject", orderInfo.data.product_subject);
                    bundle.putString("total_price", orderInfo.data.total_price);
                    bundle.putString("app_id", orderInfo.data.app_id);
                    bundle.putString("buy_amount", orderInfo.data.buy_amount);
                    bundle.putString("pay_type", orderInfo.data.payType);
                    bundle.putString("product_body", orderInfo.data.product_body);
                    bundle.putString("product_unit", orderInfo.data.product_unit);
                    bundle.putString("sign_type", orderInfo.data.sign_type);
                    bundle.putString("user_info", orderInfo.data.user_info);
                    bundle.putString("uid", orderInfo.data.uid);
                    // Concatenating "" turns the value into text, and null becomes "null".
                    bundle.putString("channel_order_info", orderInfo.data.channel_order_info + "");
                    bundle.putString("cp_order_sign", orderInfo.data.cp_order_sign);
                    bundle.putString("data_timestamp", orderInfo.data.data_timestamp);
                    bundle.putString("product_des", orderInfo.data.product_des);
                    bundle.putString("number", orderInfo.data.number);
                    bundle.putString("game_orderid", orderInfo.data.game_orderid);
                    bundle.putString("game_price", orderInfo.data.game_price);
                    bundle.putString("game_sign", orderInfo.data.game_sign);
                    bundle.putString("subject", orderInfo.data.subject);
                    bundle.putString("game_guid", orderInfo.data.game_guid);
                    bundle.putString("game_area", orderInfo.data.game_area);
                    bundle.putString("coins", orderInfo.data.coins);
                    // This stage calls callback without a null check, so preparePay needs a
                    // non-null callback.
                    callback.onSuccess(bundle);
                } else {
                    callback.onFail(Constant.ERR_PAY_SIGN, "获取支付参数失败");
                }
            }

            @Override
            public void onError(Response<OrderInfo> response) {
                // The parent handler runs first, then the failure is reported.
                super.onError(response);
                // Network or parse errors report the same ERR_PAY_SIGN code and message as a
                // rejected reply.
                callback.onFail(Constant.ERR_PAY_SIGN, "获取支付参数失败");
            }
        });
    }

}
