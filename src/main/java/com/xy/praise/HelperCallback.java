/*
 * Delivers the result of the screenshot upload started in PraiseHelper.onActivityResult to
 * PraiseHelper's shared callback field. That field is read on each response rather than captured
 * at construction. Whatever callback is set when the answer arrives receives it, and a null field
 * drops the answer.
 */
package com.xy.praise;

import android.text.TextUtils;

import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.praise.bean.CommonResp;

public final class HelperCallback extends JsonCallback<CommonResp> {
    final PraiseHelper helper;

    public HelperCallback(PraiseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Response<CommonResp> response) {
        if (helper.callback == null) {
            return;
        }
        try {
            CommonResp respDatas = response.body();
            if (respDatas.isSuccess()) {
                helper.callback.onSuccess(null);
            } else {
                helper.callback.onFail(respDatas.errNo, respDatas.msg);
            }
        } catch (Exception e) {
            // A null body or any other exception is reported with the HTTP code and message.
            helper.callback.onFail(response.code(), response.message());
        }
    }

    @Override
    public void onError(Response<CommonResp> response) {
        super.onError(response);
        if (helper.callback == null) {
            return;
        }
        String msg = TextUtils.isEmpty(response.message()) ? "网络异常，请检查网络连接" : response.message();
        helper.callback.onFail(response.code(), msg);
    }
}
