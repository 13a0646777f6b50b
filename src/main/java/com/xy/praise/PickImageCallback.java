/*
 * Decides from a status Bundle whether to let the user pick a screenshot. An explicit SUBMIT_IMAGE
 * true reports failure -1 to PraiseHelper's shared callback. Otherwise the picker opens, after a
 * read-storage permission request on API 23+ if that permission is missing. Failures are forwarded
 * to the same shared field.
 */
package com.xy.praise;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public final class PickImageCallback implements Callback {

    final PraiseHelper helper;
    final Activity activity;

    public PickImageCallback(PraiseHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle data) {
        if (helper.callback == null) {
            return;
        }
        boolean isSubmit = data != null && data.getBoolean("SUBMIT_IMAGE");
        if (isSubmit) {
            helper.callback.onFail(-1, "已上传截图");
            return;
        }
        boolean openPicker = true;
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 the permission is granted at install, so the picker opens directly. After a
        // request, the picker opens only if PraiseHelper.onRequestPermissionsResult sees code 4098
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{permission};
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                openPicker = false;
                activity.requestPermissions(
                        permissions,
                        4098
                );
            }
        }
        if (openPicker) {
            PraiseHelper.openImagePicker(activity);
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (helper.callback == null) {
            return;
        }
        helper.callback.onFail(errorCode, errorMsg);
    }

}
