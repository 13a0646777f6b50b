/*
 * Gson model of a login result: each field is filled from the JSON key shown, and keys absent from
 * the JSON leave the field null.
 */
package com.xy.common.data;

import com.xy.common.util.RawStringJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class LoginUserInfo {
    public @SerializedName("uid") String uid;
    public @SerializedName("xyuid") String xyuid;
    public @SerializedName("user_name") String user_name;
    public @SerializedName("token") String token;
    public @SerializedName("access_token") String access_token;
    public @SerializedName("ticket") String ticket;
    public @SerializedName("isreg") String isreg;
    public @SerializedName("fauid") String fauid;
    public @SerializedName("fausername") String fausername;
    public @SerializedName("pf_uid") String pf_uid;
    public @SerializedName("pf_access_token") String pf_access_token;
    public @SerializedName("pf_username") String pf_username;
    public @SerializedName("overtime") String overtime;
    public @SerializedName("plat_id") String plat_id;
    public @SerializedName("plat_gid") String plat_gid;
    /**
     * The JSON key xy_sign fills the field named sign.
     */
    public @SerializedName("xy_sign") String sign;

    /**
     * pf_params is read and written through RawStringJsonAdapter instead of Gson's default String
     * handling.
     */
    public @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("pf_params") String pf_params;
}
