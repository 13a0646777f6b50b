/*
 * Hands the caller an id through a callback, synchronously.
 */
package com.xy.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * No vendor id service is available here: the platform's anonymous id (ANDROID_ID) is handed on
 * as the OAID.
 */
public class OaidUtil {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public static void getDeviceIds(Context context, AppIdsUpdater updater) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The callback runs on the calling thread before getDeviceIds returns, and the id is
        // passed on unchecked.
        updater.OnIdsAvalid(id);
    }
}
