/*
 * Gson model of a configuration reply whose pay field decides the payment route through isH5Pay
 * and isAppPay. Several fields carry Java names unlike their JSON keys, e.g. h5 fills payUrl and
 * sec fills secret.
 */
package com.xy.common.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class XYConfigJson {
    @SerializedName("vip_left")
    public String vipLeft;
    @SerializedName("vip_right")
    public String vipRight;
    @SerializedName("vip_x_left")
    public String vipXLeft;
    @SerializedName("vip_x_right")
    public String vipXRight;
    @SerializedName("pay")
    public String payType;
    @SerializedName("h5")
    public String payUrl;
    @SerializedName("alipay")
    public String alipayType;
    @SerializedName("weixin")
    public String wxpayType;
    @SerializedName("sec")
    public String secret;
    @SerializedName("resource_id")
    public String resourceId;
    @SerializedName("appid")
    public String appId;
    @SerializedName("tappid")
    public String appLogId;
    @SerializedName("tappname")
    public String appLogName;
    @SerializedName("notice")
    public String notice;
    @SerializedName("noticetitle")
    public String noticeTitle;

    /**
     * Exact, case-sensitive match: "h5" gives true, while "H5", "local" or null give false.
     */
    public boolean isH5Pay() {
        if (!TextUtils.isEmpty(payType) && "h5".equals(payType)) {
            return true;
        }
        return false;
    }

    /**
     * For a payType other than "h5" or "local", both checks return false.
     */
    public boolean isAppPay() {
        if (!TextUtils.isEmpty(payType) && "local".equals(payType)) {
            return true;
        }
        return false;
    }
}
