/*
 * Every entry point starts with a request to the praise server. The status query goes through
 * PraiseHelper.queryStatus and the link through a signed GET. subImage and getGift check the
 * status first and let PickImageCallback or GiftCallback carry on from there.
 */
package com.xy.praise;

import android.app.Activity;

import com.xy.praise.bean.AesResp;
import com.xy.praise.bean.CommonResp;
import com.ys.soul.Soul;

/**
 * The praise module's entry: review status, the channel's review link, the screenshot upload and the
 * gift.
 */
public final class XyPraise {

    /**
     * The access token fills the place that the other entry points fill with subInfo.uid.
     */
    public static void getSubmitStatus(Activity activity, String accessToken, String gameId, String fgameId, Callback callback) {
        PraiseHelper.getInstance().queryStatus(accessToken, gameId, fgameId, callback);
    }

    public static void getLinkUrl(Activity activity, String gameId, String fgameId, String channel, Callback callback) {
        // gameid "g1", fgameid "f1" and qudao "c" give "&gameid=g1&fgameid=f1&qudao=c"; the signer
        // drops the first "&".
        StringBuilder params = new StringBuilder();
        params
                .append("&gameid=").append(gameId)
                .append("&fgameid=").append(fgameId)
                .append("&qudao=").append(channel);
        Soul.<CommonResp<AesResp>>loopGet(ApiUrls.channelUrl)
                .params(RequestSigner.buildSignedParams(params))
                .execute(new ChannelUrlCallback(PraiseHelper.getInstance(), callback, activity, channel));
    }

    /**
     * The picker opens only when no screenshot was submitted yet; the upload answers through
     * PraiseHelper.callback.
     */
    public static void subImage(Activity activity, SubInfo subInfo, Callback callback) {
        PraiseHelper helper = PraiseHelper.getInstance();
        // callback and subInfo are stored on the shared PraiseHelper, so a second subImage call
        // replaces both.
        helper.callback = callback;
        helper.subInfo = subInfo;
        helper.queryStatus(subInfo.uid, subInfo.gameId, subInfo.fgameId, new PickImageCallback(helper, activity));
    }

    public static void getGift(Activity activity, SubInfo subInfo, Callback callback) {
        PraiseHelper helper = PraiseHelper.getInstance();
        helper.queryStatus(subInfo.uid, subInfo.gameId, subInfo.fgameId, new GiftCallback(helper, callback, subInfo));
    }
}
