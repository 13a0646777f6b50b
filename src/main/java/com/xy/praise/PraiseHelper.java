/*
 * Coordinates a review-reward flow: a status query, picking and uploading a screenshot, and the
 * Activity hooks that carry it across the permission prompt and the picker. queryStatus turns the
 * server's encrypted status into a Bundle for a Callback such as PickImageCallback or
 * GiftCallback. The picker's result comes back through onActivityResult, which uploads the image
 * and answers through HelperCallback. The public callback and subInfo fields are the state shared
 * between these steps, so both must be set before a picked image returns. The hosting Activity
 * must forward its permission and activity results here.
 */
package com.xy.praise;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.praise.bean.AesResp;
import com.xy.praise.bean.CommonResp;
import com.xy.praise.bean.DataResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PraiseHelper {

    private static PraiseHelper instance;

    /**
     * Double-checked locking creates the single instance lazily; the private constructor makes
     * this the only way to get one.
     */
    public static PraiseHelper getInstance() {
        if (instance == null) {
            synchronized (PraiseHelper.class) {
                if (instance == null) {
                    instance = new PraiseHelper();
                }
            }
        }
        return instance;
    }


    private PraiseHelper() {
    }


    /**
     * The request code that openImagePicker passes to startActivityForResult.
     */
    private static final int PICK_REQUEST_CODE = 1020;
    /**
     * Receives upload results and read failures, and is also read by PickImageCallback and
     * HelperCallback; when null, those answers are silently dropped.
     */
    public Callback callback;
    /**
     * Account and role fields sent with the upload; onActivityResult dereferences it without a
     * null check.
     */
    public SubInfo subInfo;

    @SuppressWarnings("all")
    public final void queryStatus(String uid, String gameId, String fgameId, final Callback callback) {
        StringBuilder params = new StringBuilder();
        params
                .append("&uid=").append(uid)
                .append("&gameid=").append(gameId)
                .append("&fgameid=").append(fgameId);
        Soul.<CommonResp<AesResp>>loopGet(ApiUrls.isSubmitUrl)
                .params(RequestSigner.buildSignedParams(params))
                .execute(new JsonCallback<CommonResp<AesResp>>() {
                    @Override
                    public void onSuccess(Response<CommonResp<AesResp>> response) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            CommonResp<AesResp> respDatas = response.body();
                            if (respDatas.isSuccess()) {
                                String payloadJson = RequestSigner.decryptWithDefaultKey(respDatas.result.payload, respDatas.result.token);
                                DataResp dataResp = new Gson().fromJson(payloadJson, DataResp.class);
                                Bundle data = new Bundle();
                                // A key is written only when its field is non-empty, and only "1"
                                // means true. isSubmit "1" with isGet "0" gives SUBMIT_IMAGE true
                                // and GET_GIFT false, while an empty isGet leaves GET_GIFT absent,
                                // which Bundle.getBoolean reads as false.
                                if (!TextUtils.isEmpty(dataResp.isSubmit)) {
                                    data.putBoolean("SUBMIT_IMAGE", TextUtils.equals("1", dataResp.isSubmit));
                                }
                                if (!TextUtils.isEmpty(dataResp.isGet)) {
                                    data.putBoolean("GET_GIFT", TextUtils.equals("1", dataResp.isGet));
                                }
                                callback.onSuccess(data);
                            } else {
                                callback.onFail(respDatas.errNo, respDatas.msg);
                            }
                        } catch (Exception e) {
                            // A decryption failure, a parse failure or a null body reports the
                            // HTTP code and message.
                            callback.onFail(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<CommonResp<AesResp>> response) {
                        super.onError(response);
                        if (callback == null) {
                            return;
                        }
                        String msg = TextUtils.isEmpty(response.message()) ? "网络异常，请检查网络连接" : response.message();
                        callback.onFail(response.code(), msg);
                    }
                });
    }


    public static void openImagePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // With no app for ACTION_GET_CONTENT a toast is shown. Otherwise the result reaches
            // onActivityResult with PICK_REQUEST_CODE.
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到文件管理应用，请安装文件管理应用后再试", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The answer to PickImageCallback's storage request (4098): granted opens the picker.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Other request codes and a denial do nothing, so
        // no callback hears about a refusal.
        if (requestCode == 4098 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker(activity);
        }
    }

    /**
     * The picked screenshot is read through the ContentResolver and uploaded with subInfo's fields,
     * signed like the other calls; the answer reaches callback through HelperCallback.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, cancellations and empty intents are ignored without
        // notifying callback.
        if (requestCode != PICK_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The whole image is buffered in memory before upload, read in 8 KB chunks.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                image.write(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            // Any read error, including a null stream from the resolver, ends the flow with code
            // -1 before any request is sent.
            if (callback != null) {
                callback.onFail(-1, "读取截图失败");
            }
            return;
        }
        // Unlike the gift request, this also sends sname and rname.
        StringBuilder params = new StringBuilder();
        params
                .append("&uid=").append(subInfo.uid)
                .append("&token=").append(subInfo.token)
                .append("&username=").append(subInfo.userName)
                .append("&sid=").append(subInfo.sid)
                .append("&sname=").append(subInfo.sName)
                .append("&rid=").append(subInfo.roleId)
                .append("&rname=").append(subInfo.roleName)
                .append("&qudao=").append(subInfo.channel)
                .append("&gameid=").append(subInfo.gameId)
                .append("&fgameid=").append(subInfo.fgameId);
        Soul.<CommonResp>loopPost(ApiUrls.uploadUrl)
                .params(RequestSigner.buildSignedParams(params))
                .params("image", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP))
                .execute(new HelperCallback(this));
    }

    static String getAppName(Activity activity) {
        // Starting from an empty string means a failed lookup yields an empty name rather than
        // null. The label CharSequence is appended as a String.
        String label = "";
        try {
            label += activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA
            ).loadLabel(
                    activity.getPackageManager()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

}
