/*
 * On Android 9 and later, any process whose name differs from the package name gets a WebView data
 * directory suffix equal to its process name, so only the main process keeps the default
 * directory.
 */
package com.ys.soul.utils;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * From Android 9 a WebView may not share its data directory between processes, so a process
     * other than the app's main one gets its own directory suffix.
     */
    public static void initWebViewDataDirectory(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
