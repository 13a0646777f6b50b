/*
 * Writes debug and error logs under tag XYSdk, but only while the public isLogDebug flag is true;
 * it is false by default.
 */
package com.xy.common.util;

import android.util.Log;

/**
 * 日志打印类
 */

public class LogUtil {
    public static boolean isLogDebug = false;
    private static final String TAG = "XYSdk";

    public static void d(String s) {
        if (isLogDebug) {
            Log.d(TAG, s);
        }
    }

    public static void e(String s) {
        if (isLogDebug) {
            Log.e(TAG, s);
        }
    }

}
