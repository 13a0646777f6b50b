/*
 * Typed getters and setters over one private SharedPreferences file, each bound to a fixed key, so
 * renaming a key loses what was stored under it. Missing values read as 0 or an empty string. The
 * setters use apply, so reads in the same process see new values at once while the disk write
 * happens later.
 */
package com.xy.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, all in one SharedPreferences file.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xy_sdk_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 1 once the user agreed, 0 before that or after a refusal.
     */
    public static int getUserAgreem(Context context) {
        return prefs(context).getInt("user_agreem", 0);
    }

    public static void setUserAgreem(Context context, boolean agreed) {
        // Storing false writes 0, which reads the same as never having been asked.
        prefs(context).edit().putInt("user_agreem", agreed ? 1 : 0).apply();
    }

    public static long getLastTimeOfSDKConfig(Context context) {
        // 0 when never set, so any elapsed-time check against it sees a very large gap.
        return prefs(context).getLong("last_time_sdk_config", 0);
    }

    public static void setLastTimeOfSDKConfig(Context context, long time) {
        prefs(context).edit().putLong("last_time_sdk_config", time).apply();
    }

    public static String getIMEI(Context context) {
        // An empty string when nothing was stored; every string key in this class uses the same
        // default.
        return prefs(context).getString("imei", "");
    }

    public static void setIMEI(Context context, String imei) {
        prefs(context).edit().putString("imei", imei).apply();
    }

    public static String getSessionId(Context context) {
        return prefs(context).getString("session_id", "");
    }

    public static void setSessionId(Context context, String sessionId) {
        prefs(context).edit().putString("session_id", sessionId).apply();
    }

    public static String getOAID(Context context) {
        return prefs(context).getString("oaid", "");
    }

    public static void setOAID(Context context, String oaid) {
        prefs(context).edit().putString("oaid", oaid).apply();
    }

    public static String getUid(Context context) {
        return prefs(context).getString("uid", "");
    }
}
