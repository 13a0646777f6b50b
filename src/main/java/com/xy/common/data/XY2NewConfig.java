/*
 * Holds string settings mapped from JSON by Gson, each field bound to the key named in its
 * SerializedName annotation, plus boolean helpers that report whether a given field carries a
 * value. Gson fills the fields after construction, and any key absent from the JSON leaves its
 * field null. Each is* method reads just one field and has no side effects, so the helpers can be
 * called in any order once the object is populated.
 */
package com.xy.common.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Not every field has a presence check: pushpid, wxappid, wxsecret, miappid, miappkey, meizuappid,
 * meizuappkey, notice, noticetitle, playurl and qqappid must be tested by callers themselves.
 */
public class   XY2NewConfig {
    @SerializedName("pushpid")
    public String pushpid;
    @SerializedName("wxappid")
    public String wxappid;
    @SerializedName("wxsecret")
    public String wxsecret;
    @SerializedName("tyappid")
    public String tyappid;
    @SerializedName("tyappkey")
    public String tyappkey;
    @SerializedName("miappid")
    public String miappid;
    @SerializedName("miappkey")
    public String miappkey;
    @SerializedName("meizuappid")
    public String meizuappid;
    @SerializedName("meizuappkey")
    public String meizuappkey;
    @SerializedName("notice")
    public String notice;
    @SerializedName("noticetitle")
    public String noticetitle;
    @SerializedName("playurl")
    public String playurl;

    /**
     * Each field from here on is matched one-to-one by an is* helper below, except qqappid.
     */
    @SerializedName("tappid")
    public String tappid;
    @SerializedName("tappname")
    public String tappname;
    @SerializedName("kappid")
    public String kappid;
    @SerializedName("kappname")
    public String kappname;
    @SerializedName("dingxiangappid")
    public String dingxiangappid;
    @SerializedName("ucappid")
    public String ucappid;
    @SerializedName("ucappname")
    public String ucappname;
    @SerializedName("qqappid")
    public String qqappid;
    @SerializedName("gdtappid")
    public String gdtappid;
    @SerializedName("gdtappname")
    public String gdtappname;
    @SerializedName("baiduappid")
    public String baiduappid;
    @SerializedName("baiduappname")
    public String baiduappname;
    @SerializedName("baidusosoappid")
    public String baidusosoappid;
    @SerializedName("baidusosoappname")
    public String baidusosoappname;

    /**
     * True only when dingxiangappid is both non-null and non-empty. TextUtils.equals treats two
     * nulls as equal, so for null the second test fails. Tracing it: null gives false, "" gives
     * false, and "abc" passes both tests and gives true. Every is* method below repeats this check
     * on its own field.
     */
    public boolean isdingxiangappid() {
        if ((!TextUtils.equals(dingxiangappid, "")) && (!TextUtils.equals(dingxiangappid, null)))
            return true;
        else
            return false;
    }

    /**
     * A whitespace-only value such as " " still counts as present, since only the empty string and
     * null are rejected.
     */
    public boolean isKappid() {
        if ((!TextUtils.equals(kappid, "")) && (!TextUtils.equals(kappid, null)))
            return true;
        else
            return false;
    }

    public boolean isKappname() {
        if ((!TextUtils.equals(kappname, "")) && (!TextUtils.equals(kappname, null)))
            return true;
        else
            return false;
    }

    public boolean isTappid() {
        if ((!TextUtils.equals(tappid, "")) && (!TextUtils.equals(tappid, null)))
            return true;
        else
            return false;
    }

    public boolean isTappname() {
        if ((!TextUtils.equals(tappname, "")) && (!TextUtils.equals(tappname, null)))
            return true;
        else
            return false;
    }

    public boolean isUCAppname() {
        if ((!TextUtils.equals(ucappname, "")) && (!TextUtils.equals(ucappname, null)))
            return true;
        else
            return false;
    }

    public boolean isUCAppid() {
        if ((!TextUtils.equals(ucappid, "")) && (!TextUtils.equals(ucappid, null)))
            return true;
        else
            return false;
    }

    public boolean isGDTAppname() {
        if ((!TextUtils.equals(gdtappname, "")) && (!TextUtils.equals(gdtappname, null)))
            return true;
        else
            return false;
    }

    public boolean isGDTAppid() {
        if ((!TextUtils.equals(gdtappid, "")) && (!TextUtils.equals(gdtappid, null)))
            return true;
        else
            return false;
    }
    public boolean isTYAppid() {
        if ((!TextUtils.equals(tyappid, "")) && (!TextUtils.equals(tyappid, null)))
            return true;
        else
            return false;
    }
    public boolean isTYAppkey() {
        if ((!TextUtils.equals(tyappkey, "")) && (!TextUtils.equals(tyappkey, null)))
            return true;
        else
            return false;
    }
    /**
     * Method names differ in case from the fields they read, e.g. isBaiduAppname reads
     * baiduappname, so the mapping follows the field used in the body.
     */
    public boolean isBaiduAppname() {
        if ((!TextUtils.equals(baiduappname, "")) && (!TextUtils.equals(baiduappname, null)))
            return true;
        else
            return false;
    }
    public boolean isBaiduAppid() {
        if ((!TextUtils.equals(baiduappid, "")) && (!TextUtils.equals(baiduappid, null)))
            return true;
        else
            return false;
    }
    public boolean isBaidusosoAppname() {
        if ((!TextUtils.equals(baidusosoappname, "")) && (!TextUtils.equals(baidusosoappname, null)))
            return true;
        else
            return false;
    }
    public boolean isBaidusosoAppid() {
        if ((!TextUtils.equals(baidusosoappid, "")) && (!TextUtils.equals(baidusosoappid, null)))
            return true;
        else
            return false;
    }

}
