/*
 * Small app-level helpers: quitting the app, reading its version and label from the package
 * manager, and deriving a device id from build fields.
 */
package com.xy.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public class AppUtil {

    /**
     * Finishes the activity and ends the process, without asking.
     */
    public static void exit(Activity activity) {
        activity.finish();
        // Ends the process at once, so the finish above is not waited for and later lifecycle
        // callbacks may never run.
        System.exit(0);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup of the app's own package reads as version code 0.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName(Context context) {
        // loadLabel gives the manifest label, resolved for the current language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * A device id built from Build fields, the same on every call on one device. Used where no
     * IMEI can be read.
     */
    public static String getUniquePsuedoID() {
        String dev = Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        // nameUUIDFromBytes hashes the text with MD5 into a 36-character version 3 UUID. A change
        // in any of these fields, such as DISPLAY after a system update, gives a new id.
        return UUID.nameUUIDFromBytes(dev.getBytes()).toString();
    }
}
