/*
 * Defines the base contract an SDK implementation must fill in: abstract methods for init, login,
 * logout, payment, role reporting and forwarding Activity lifecycle calls, plus default behavior
 * for the rest. The game forwards its Activity callbacks here. onResume starts message 0 on
 * XYUtils.sSDKTask, and onDestroy removes it and may refetch config once the calendar day has
 * changed. Back-key handling shows an exit confirmation. The praise methods wrap XyPraise calls,
 * stamp each request with XYConfig.gameId and the fixed fgameId, and relay the result to the
 * caller's XYCallback.
 */
package com.xy.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.xy.common.callback.XYCallback;
import com.xy.common.data.ChannelConfig;
import com.xy.common.data.XYConfig;
import com.xy.common.data.XYConfigJson;
import com.xy.common.ui.XYRaidersActivity;
import com.xy.common.ui.XYServiceNewActivity;
import com.xy.common.ui.XYUserNewAgreementPrivacyActivity;
import com.xy.common.util.AppUtil;
import com.xy.common.util.PreferenceUtils;
import com.xy.common.util.XYUtils;
import com.xy.praise.Callback;
import com.xy.praise.SubInfo;
import com.xy.praise.XyPraise;

import java.util.Calendar;

public abstract class XYSDKInterface {

    public XYConfigJson config;

    private ChannelConfig channelConfig = new ChannelConfig();
    /**
     * Fixed id sent as fgameId with every praise request below, alongside XYConfig.gameId; all
     * four praise methods read this one field, so changing it changes them all.
     */
    private String fgameId = "335";

    public abstract void init(final Activity activity, Boolean isFoFunction, Bundle metaData,
                              final XYCallback callback);

    /**
     * The default only loads channel settings from metaData via XYUtils.initChannelConfig;
     * isFoFunction and callback are ignored and the callback is never invoked, so an override that
     * must report completion has to call it itself.
     */
    public void initApplication(Application application, Boolean isFoFunction, Bundle metaData,
                                final XYCallback callback) {
        XYUtils.initChannelConfig(application, metaData);
    }

    public abstract void login(final Activity activity, final XYCallback callback);

    public abstract void logout(final Activity activity, final XYCallback callback);

    public abstract void registerInfo(Activity activity, Bundle bundle);

    public abstract void loadGameInfo(Activity activity, Bundle bundle);

    public abstract void createRoleInfo(Activity activity, Bundle bundle);

    public abstract void upgradeRoleInfo(Activity activity, Bundle bundle);

    /**
     * The default reports failure with code -1 and a message saying no APK update is needed, so
     * callers should treat this onFail as "nothing to do" unless a subclass overrides it.
     */
    public void checkUpdate(Activity activity, final XYCallback callback) {
        callback.onFail(-1, "无需更新Apk");
    }

    public boolean onLauncherCreate(Activity activity, Bundle savedInstanceState){
        return false;
    }

    public abstract void recharge(final Activity activity, final Bundle bundle,
                                  final XYCallback xyCallback);

    public abstract void onCreate(Activity activity, Bundle extras);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    /**
     * Sends message 0 only when the task exists and no message 0 is already queued, so a resume
     * does not add a second one while one is still pending.
     */
    public void onResume(Activity activity) {
        if (XYUtils.sSDKTask!=null && !XYUtils.sSDKTask.hasMessages(0)){
            XYUtils.sSDKTask.sendEmptyMessage(0);
        }
    }

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    /**
     * Removes pending message 0 and, when the stored last-config time falls on an earlier calendar
     * day, calls XYUtils.getConfig(activity, 2, ""); if sSDKTask is null, neither step runs,
     * including the daily refetch.
     */
    public void onDestroy(Activity activity){
        if (XYUtils.sSDKTask!=null){
            XYUtils.sSDKTask.removeMessages(0);
            Context context = activity.getApplicationContext();
            Calendar currentCal = Calendar.getInstance();
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(PreferenceUtils.getLastTimeOfSDKConfig(context));
            // Refetch when the current year is later, or the year is the same and the day of year
            // is later. For example, stored day 120 and now day 121 of the same year fetches; both
            // on day 120 skips; now at day 5 of the next year fetches even though 5 < 120; a
            // stored time in a later year than now skips.
            if (currentCal.get(Calendar.YEAR) > lastCal.get(Calendar.YEAR)
                    || (currentCal.get(Calendar.YEAR) == lastCal.get(Calendar.YEAR)
                    && currentCal.get(Calendar.DAY_OF_YEAR) > lastCal.get(Calendar.DAY_OF_YEAR))) {
                XYUtils.getConfig(activity,2,"");
            }
        }
    }

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Only a back-key ACTION_DOWN opens the exit confirmation, and other keys pass straight
     * through. It always returns false, so the caller sees the event as not consumed.
     */
    public boolean onKeyDown(final Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog alertDialog;
            // Both branches build the same dialog; on Lollipop and later they only add the
            // Material light alert theme, so any text or button change must be made in both.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert).
                        setMessage("确定退出游戏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel re-applies hide-navigation plus immersive-sticky on KitKat and
                        // later, the API level those flags require, returning the window to
                        // full-screen after the dialog closes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                    activity.getWindow().getDecorView().setSystemUiVisibility(
                                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                }
                            }
                        });
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming dismisses the dialog first and then exits through
                        // XYUtils.gameonlineout with "0" and true.
                        XYUtils.gameonlineout(activity,"0", true);
                    }
                }).create();
            } else {
                alertDialog = new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                            activity.getWindow().getDecorView().setSystemUiVisibility(
                                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                        }
                                    }
                                });
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                XYUtils.gameonlineout(activity,"0", true);
                            }
                        }).create();
            }
            alertDialog.show();
        }
        return false;
    }

    /**
     * Hands the whole exit to AppUtil.exit, with no confirmation dialog, unlike onKeyDown.
     */
    public void onBackPressed(Activity activity) {
        AppUtil.exit(activity);
    }

    public void showHelpService(Activity activity) {
        activity.startActivity(new Intent(activity, XYServiceNewActivity.class));
    }

    public void showRaiders(Activity activity) {
        activity.startActivity(new Intent(activity, XYRaidersActivity.class));
    }

    /**
     * Both dispatch hooks return false by default, reporting the event as not handled; an override
     * returning true claims it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev){
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event){
        return false;
    }

    /**
     * This and the following hooks do nothing in the base class; subclasses override the ones for
     * float ball, termination, attachBaseContext or splash teardown as needed.
     */
    public void showFloatball(final Activity activity) {

    }

    public void hideFloatball(final Activity activity) {

    }

    public void appTerminate(Application application){

    }

    public void attachBaseContext(Application application){

    }

    public void attachBaseContext(Activity activity, Context base){

    }

    public void onSplashDestroy(Activity activity){

    }

    public abstract void switchAccount(final Activity activity, final XYCallback xyCallback);

    public abstract void floatBallSwitchAccount(final Activity activity, final XYCallback xyCallback);

    public abstract void floatBallLogout(final Activity activity, final XYCallback xyCallback);

    public abstract void onActivityResult(Activity activity, int
            requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public void showUserAgrement(Activity activity){
        activity.startActivity(new Intent(activity, XYUserNewAgreementPrivacyActivity.class));
    }

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);


    /**
     * Queries submission state and turns XyPraise's SUBMIT_IMAGE and GET_GIFT booleans into
     * FLAG_IS_SUBMIT_IMAGE and FLAG_IS_GET_GIFT. A null bundle, or a missing key (getBoolean gives
     * false), yields false for that flag. Failures pass the original code and message through.
     */
    public void getPraiseStatus(final Activity activity, final String accessToken,
                                final XYCallback callback) {
        XyPraise.getSubmitStatus(activity, accessToken, XYConfig.gameId, fgameId, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                boolean isSubmitImage = false;
                boolean isGetGift = false;
                if (bundle != null){
                    isSubmitImage = bundle.getBoolean("SUBMIT_IMAGE");
                    isGetGift = bundle.getBoolean("GET_GIFT");
                }
                Bundle data = new Bundle();
                data.putBoolean("FLAG_IS_SUBMIT_IMAGE", isSubmitImage);
                data.putBoolean("FLAG_IS_GET_GIFT", isGetGift);
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });

    }

    public void getPraiseLinkUrl(final Activity activity, final String channelId, final XYCallback callback) {
        XyPraise.getLinkUrl(activity, XYConfig.gameId, fgameId, channelId, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // CHANNEL_URL is copied to FLAG_CHANNEL_LINK; a null bundle, a missing key
                // (getString gives null) and an empty value all become "", so the callback always
                // receives a non-null string.
                String linkUrl = "";
                if (bundle != null){
                    linkUrl = bundle.getString("CHANNEL_URL");
                }
                Bundle data = new Bundle();
                data.putString("FLAG_CHANNEL_LINK", TextUtils.isEmpty(linkUrl) ? "" : linkUrl);
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Packs player and role details into a SubInfo, adds XYConfig.gameId and fgameId, and hands it
     * to XyPraise.subImage. The result bundle reaches the callback unchanged, without the key
     * renaming the status and link methods do.
     */
    public void submitPraiseImage(final Activity activity, final String uid, final String token,
                                  final String userName, final String sid, final String serverName, final String roleId,
                                  final String roleName, final String channelId, final XYCallback callback) {
        SubInfo subInfo = new SubInfo();
        subInfo.uid = uid;
        subInfo.token = token;
        subInfo.userName = userName;
        subInfo.gameId = XYConfig.gameId;
        subInfo.fgameId = fgameId;
        subInfo.channel = channelId;
        subInfo.sid = sid;
        subInfo.sName = serverName;
        subInfo.roleId = roleId;
        subInfo.roleName = roleName;
        XyPraise.subImage(activity, subInfo, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Builds the same SubInfo as submitPraiseImage, field for field, but calls XyPraise.getGift; a
     * change to the fields sent must be made in both methods.
     */
    public void getPraiseGift(final Activity activity, final String uid, final String token,
                                  final String userName, final String sid, final String serverName, final String roleId,
                                  final String roleName, final String channelId, final XYCallback callback) {
        SubInfo subInfo = new SubInfo();
        subInfo.uid = uid;
        subInfo.token = token;
        subInfo.userName = userName;
        subInfo.gameId = XYConfig.gameId;
        subInfo.fgameId = fgameId;
        subInfo.channel = channelId;
        subInfo.sid = sid;
        subInfo.sName = serverName;
        subInfo.roleId = roleId;
        subInfo.roleName = roleName;
        XyPraise.getGift(activity, subInfo, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

}
