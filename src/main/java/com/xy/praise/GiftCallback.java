/*
 * Claims the reward once a status check shows it hasn't been claimed. It receives the status
 * Bundle as a Callback: an explicit GET_GIFT true ends in failure, and anything else sends a
 * signed GET to ApiUrls.giftUrl built from subInfo. The server envelope then decides whether the
 * wrapped callback gets onSuccess(null) or onFail. Failures arriving from the status step are
 * forwarded unchanged.
 */
package com.xy.praise;

import android.os.Bundle;
import android.text.TextUtils;

import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.praise.bean.CommonResp;

public final class GiftCallback implements Callback {

    final PraiseHelper helper;
    final Callback callback;
    final SubInfo subInfo;

    public GiftCallback(PraiseHelper helper, Callback callback, SubInfo subInfo) {
        this.helper = helper;
        this.callback = callback;
        this.subInfo = subInfo;
    }

    @Override
    public void onSuccess(Bundle data) {
        if (callback == null) {
            return;
        }
        // A null Bundle or a missing GET_GIFT key counts as not claimed, so the request is still
        // sent; only an explicit true stops it, with code -1.
        boolean isGet = data != null && data.getBoolean("GET_GIFT");
        if (isGet) {
            callback.onFail(-1, "已领取奖励");
            return;
        }
        // subInfo is dereferenced here outside any try, so it must be non-null whenever the claim
        // proceeds. The "&name=value" pairs go as one builder to RequestSigner.buildSignedParams.
        StringBuilder params = new StringBuilder();
        params
                .append("&uid=").append(subInfo.uid)
                .append("&token=").append(subInfo.token)
                .append("&username=").append(subInfo.userName)
                .append("&sid=").append(subInfo.sid)
                .append("&rid=").append(subInfo.roleId)
                .append("&qudao=").append(subInfo.channel)
                .append("&gameid=").append(subInfo.gameId)
                .append("&fgameid=").append(subInfo.fgameId);
        Soul.<CommonResp>loopGet(ApiUrls.giftUrl)
                .params(RequestSigner.buildSignedParams(params))
                .execute(new JsonCallback<CommonResp>() {
                    @Override
                    public void onSuccess(Response<CommonResp> response) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            CommonResp respDatas = response.body();
                            // Success carries no data; only the envelope's isSuccess result
                            // matters.
                            if (respDatas.isSuccess()) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFail(respDatas.errNo, respDatas.msg);
                            }
                        } catch (Exception e) {
                            // Exceptions such as a null body become failures carrying the HTTP
                            // code and message.
                            callback.onFail(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<CommonResp> response) {
                        super.onError(response);
                        if (callback == null) {
                            return;
                        }
                        String msg = TextUtils.isEmpty(response.message()) ? "网络异常，请检查网络连接" : response.message();
                        callback.onFail(response.code(), msg);
                    }
                });

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (callback == null) {
            return;
        }
        callback.onFail(errorCode, errorMsg);
    }

}
