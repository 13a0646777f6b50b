/*
 * Hands the Application to XYSdk in attachBaseContext. In onCreate it starts Soul before
 * initApplication receives the manifest's meta-data, and onTerminate passes the end back to the
 * SDK. metaData is shared with MainActivity, which gives the same bundle to its own sdk.init call.
 */
package com.xy.fusion.game;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xy.common.XYSdk;
import com.ys.soul.Soul;

/**
 * Starts the HTTP library and loads the channel config from the manifest's meta-data.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XYSdk.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Soul.litBonfire(this);
        XYSdk.getInstance().initApplication(this, false, metaData(this), null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XYSdk.getInstance().appTerminate(this);
    }

    static Bundle metaData(Context context) {
        try {
            // This is also null when the manifest declares no meta-data, since
            // ApplicationInfo.metaData is then null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
