/*
 * Serializable user record filled by Gson or by the six-argument constructor, with helpers that
 * read the from, isReg and isVip fields.
 */
package com.xy.common.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XYUserInfo implements Serializable {

    /**
     * Each alternate lets Gson accept either key, e.g. both "uid" and "id" fill id.
     */
    @SerializedName(alternate = "uid", value = "id")
    public String id;
    @SerializedName(alternate = "username", value = "nickname")
    public String nickName;
    @SerializedName(alternate = "headerimg", value = "headimgurl")
    public String headImgUrl;
    @SerializedName("sex")
    public String sex;
    @SerializedName("type")
    public String type;
    @SerializedName(alternate = "overtime", value = "login_time")
    public String loginTime;
    @SerializedName(alternate = "token", value = "access_token")
    public String token;
    @SerializedName("isreg")
    public String isReg;
    @SerializedName("Isbang")
    public String isBind;
    @SerializedName("from")
    public String from;
    @SerializedName("gold")
    public String gold;
    @SerializedName("autotoken")
    public String autoToken;

    /**
     * No annotation, so Gson reads it from a key spelled isVip; any value other than 1 makes
     * isVip() false.
     */
    public int isVip;

    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String loginTime, String token) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.loginTime = loginTime;
        this.token = token;
    }

    /**
     * True only when from is exactly the literal checked; null and other casing return false.
     */
    public boolean isTouTiao(){
        if (!TextUtils.isEmpty(from) && TextUtils.equals("toutiao",from))
            return true;
        return false;
    }

    /**
     * Only the string "1" counts as registered; null, "0" or "true" return false.
     */
    public boolean isReg() {
        if (TextUtils.equals("1", isReg))
            return true;
        else
            return false;
    }

    public boolean isVip() {
        return isVip == 1;
    }
}
