/*
 * Turns the response to a channel-URL request into a Bundle for the caller's Callback. A
 * successful envelope has its result payload decoded by RequestSigner.decryptWithDefaultKey with
 * the response token, then parsed as DataResp JSON, and its channelUrl is delivered under
 * CHANNEL_URL. An empty URL first raises a non-cancelable notice on the activity, but the Bundle
 * is still delivered. Server errors, parse failures and network errors all reach the same
 * callback's onFail.
 */
package com.xy.praise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.praise.bean.AesResp;
import com.xy.praise.bean.CommonResp;
import com.xy.praise.bean.DataResp;

public final class ChannelUrlCallback extends JsonCallback<CommonResp<AesResp>> {

    final PraiseHelper helper;
    final Callback callback;
    final Activity activity;
    final String channel;

    /**
     * activity hosts the dialog and supplies the app name; channel selects the dialog wording.
     */
    public ChannelUrlCallback(PraiseHelper helper, Callback callback, Activity activity, String channel) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onSuccess(Response<CommonResp<AesResp>> response) {
        // With a null callback the response is dropped, and no dialog is shown either.
        if (callback == null) {
            return;
        }
        try {
            CommonResp<AesResp> respDatas = response.body();
            if (respDatas.isSuccess()) {
                String payloadJson = RequestSigner.decryptWithDefaultKey(respDatas.result.payload, respDatas.result.token);
                DataResp dataResp = new Gson().fromJson(payloadJson, DataResp.class);
                // Without a channel URL, tell the user where to leave the review
                if (TextUtils.isEmpty(dataResp.channelUrl)) {
                    String msg = "通过您账号对应的应用商店或者游戏中心，对《" + PraiseHelper.getAppName(activity) + "》" + "进行好评并上传截图即可获得奖励";
                    // Only "xy" and "hykb" get their own wording; any other channel, null
                    // included, keeps the generic text above.
                    if (TextUtils.equals("xy", channel)) {
                        msg = "请前往TapTap对《" + PraiseHelper.getAppName(activity) + "》进行好评并上传截图即可获得奖励";
                    } else if (TextUtils.equals("hykb", channel)) {
                        msg = "请前往好游快爆对《" + PraiseHelper.getAppName(activity) + "》进行好评并上传截图即可获得奖励。";
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("友情提示")
                            .setCancelable(false)
                            .setMessage(msg)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                }
                // Reached with or without the dialog, so CHANNEL_URL may hold an empty or null
                // value that the receiver must check.
                Bundle data = new Bundle();
                data.putString("CHANNEL_URL", dataResp.channelUrl);
                callback.onSuccess(data);
            } else {
                callback.onFail(respDatas.errNo, respDatas.msg);
            }
        } catch (Exception e) {
            // Any exception in the block, such as a null body or result, failed decryption or bad
            // JSON, is reported with the HTTP status code and message instead of errNo.
            callback.onFail(response.code(), response.message());
        }
    }

    @Override
    public void onError(Response<CommonResp<AesResp>> response) {
        super.onError(response);
        if (callback == null) {
            return;
        }
        // An empty transport message falls back to a fixed network-error text.
        String msg = TextUtils.isEmpty(response.message()) ? "网络异常，请检查网络连接" : response.message();
        callback.onFail(response.code(), msg);
    }

}
