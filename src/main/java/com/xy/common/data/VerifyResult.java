/*
 * Generic Gson model of a verification response whose data payload has type T; reading it with the
 * right T needs a TypeToken, because the generic type is erased at runtime.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class VerifyResult<T> {
  public @SerializedName("state") int state;
  public @SerializedName("msg") String msg;
  /**
   * accountId accepts the key accountId or openid, and sign accepts xy_sign or sign.
   */
  public @SerializedName(value = "accountId", alternate = "openid")
  String accountId;
  public @SerializedName("uid") String uid;
  public @SerializedName("order_id") String order_id;
  public @SerializedName(value = "xy_sign", alternate = "sign")
  String sign;
  public @SerializedName("token") String token;
  public @SerializedName("nickname") String nickname;
  public @SerializedName("data") T data;
}
