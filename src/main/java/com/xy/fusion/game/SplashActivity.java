/*
 * Splash screen that shows a black full-screen frame, waits for the SDK user agreement if it is
 * still pending, then asks the XY SDK to check for updates. A successful check only shows a toast.
 * A failed check continues the launch: depending on PermissionsTime.isThanOneHours, it either
 * enters the game at once or requests phone-state and then storage permission in sequence.
 * onRequestPermissionsResult handles those requests. goToMainActivity ends every path by showing
 * the loading image and starting MainActivity 2000 ms later. The static isStartGame is shared with
 * the delayed runnables. WaitForUpdate decides whether permission results are handled here or
 * forwarded to the SDK.
 */
package com.xy.fusion.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.xy.common.XYSdk;
import com.xy.common.callback.XY2UserAgreementCallback;
import com.xy.common.callback.XYCallback;
import com.xy.common.data.XYConfig;
import com.xy.common.util.PermissionsTime;
import com.xy.common.util.PreferenceUtils;
import com.xy.common.util.XYUtils;

public class SplashActivity extends Activity {
    private static final String ACTION_ACTIVITY_CONTROL = "activity_control";
    /**
     * The two request codes let onRequestPermissionsResult tell the phone-state step from the
     * storage step.
     */
    private static final int XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE = 10101;
    private static final int XYYOU_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 10102;
    /**
     * Resource id of the drawable "xygame_loading". It is 0 when no such drawable exists, which
     * makes goToMainActivity skip the loading image.
     */
    int loadingId;
    private Bundle savedInstanceState;
    private AlertDialog dialog;
    /**
     * Stays true until the update check's onFail runs. While it is true, permission results are
     * passed to the SDK instead of driving the launch flow.
     */
    private boolean WaitForUpdate = true;
    FrameLayout mainView;
    /**
     * Static, so it persists across SplashActivity instances in the same process. It is set once
     * the game has been entered.
     */
    static boolean isStartGame;

    /**
     * getIdentifier returns 0 when no resource of that type and name exists in this package.
     */
    public static int getResourcesId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type,context.getPackageName());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = new FrameLayout(this);
        mainView.setBackgroundColor(Color.BLACK);
        showUI();
        setContentView(mainView);
        loadingId = getResourcesId(this, "drawable", "xygame_loading");
        Log.i("SplashActivity", "loadingId = " + loadingId);
        // Kept so the callbacks below can pass it to onLauncherCreate later.
        this.savedInstanceState=savedInstanceState;
        XYUtils.channelId="3353063";
        XYUtils.SdkUserAgreement(this);
        // A stored value of 0 means the agreement is still pending. The update check then waits
        // for the static callback: success continues, and fail closes the splash.
        if (PreferenceUtils.getUserAgreem(this) == 0){
            XYConfig.xy2UserAgreementCallback = new XY2UserAgreementCallback() {
                @Override
                public void success() {
                    Log.i("=======XYSdk", "initGamesuccess ");
                    checkUpdate();
                }
                @Override
                public void fail() {
                    Log.i("=======XYSdk", "initGamefail ");
                    finish();
                }
            };
        }else{
            checkUpdate();
        }
    }
    /**
     * On Android 9 and later, lets the layout extend into the display cutout. Any exception is
     * swallowed, so the splash still shows on devices that reject it.
     */
    private void showUI() {
        // 如果当前版本大于等于9.0则执行一下方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {//写一个try 有可能有些版本不支持
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                // 设置内容延伸到刘海区
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } catch (Exception e) {

            }
        }
    }
    private void checkUpdate()
    {
        // OAID setup runs before every update check.
        XYUtils.XYInitOaid(this);
        XYSdk.getInstance().checkUpdate(this, new XYCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The success path only shows the update message and leaves WaitForUpdate true, so
                // the launch flow goes no further here.
                WaitForUpdate=true;
                Toast.makeText(SplashActivity.this,"请更新到最新版本",Toast.LENGTH_LONG).show();
                Log.i("=======XYSdk", "initGame"+"请更新到最新版本 ");
            }
            @Override
            public void onFail(int i, String s) {
                // An earlier instance entered the game: the isStartGame check below enters it
                // directly, so this flow must not enter it a second time.
                if (isStartGame) {
                    return;
                }
                WaitForUpdate=false;
                // When isThanOneHours is false, the permission steps are skipped and the game is
                // entered directly after the SDK launcher setup.
                if (!PermissionsTime.getInstance().isThanOneHours(SplashActivity.this)){
                    XYSdk.getInstance().onLauncherCreate(SplashActivity.this, savedInstanceState);
                    goToMainActivity();
                }else{
                    initGame(savedInstanceState);
                }
                Log.i("=======XYSdk", "initGame"+"不需要最新版本 ");
            }
        });
        // This runs right after the check is started, without waiting for its callback.
        if (isStartGame)
        {
            EnterGame();
        }
    }

    /**
     * The permission chain starts here. On Android 6 and later it requests phone state. Before
     * that, runtime permissions do not exist, so it goes straight to the storage step, which in
     * turn enters the game.
     */
    private void initGame(Bundle savedInstanceState) {
        XYSdk.getInstance().onLauncherCreate(this, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            applyStorage(savedInstanceState);
        }
    }

    private void applyStorage(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    XYYOU_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }else{
            goToMainActivity();
        }
    }
    /**
     * Starts MainActivity and closes the splash. The finish override adds the fade transition.
     */
    public void EnterGame()
    {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!WaitForUpdate) {
            if (requestCode == XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
                // The SDK launcher is set up again after the phone-state answer, whatever the
                // grant result.
                XYSdk.getInstance().onLauncherCreate(this, savedInstanceState);
                // Stores the time in PermissionsTime. checkUpdate later consults it through
                // isThanOneHours.
                PermissionsTime.getInstance().setintTime(this);
                applyStorage(savedInstanceState);
            }else if (requestCode == XYYOU_PERMISSIONS_REQUEST_EXTERNAL_STORAGE) {
                PermissionsTime.getInstance().setintTime(this);
                // The current permission state is queried instead of reading grantResults.
                int permissionStatus1 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionStatus2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Both permissions must be granted. Otherwise the help dialog opens, whose buttons
                // still start the game.
                if (permissionStatus1 == PackageManager.PERMISSION_GRANTED && permissionStatus2 == PackageManager.PERMISSION_GRANTED) {
                    goToMainActivity();
                    // Closes the help dialog if an earlier denial left it open.
                    if (dialog!=null)
                        dialog.dismiss();
                } else {
                    showHelp();
                }
            }
        }else{
            XYSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the fade replaces the default close animation.
        overridePendingTransition(R.anim.xyyou_fade_in, R.anim.xyyou_fade_out);
    }

    private void goToMainActivity() {
        if (loadingId > 0) {
            ImageView imgv = new ImageView(this);
            imgv.setImageResource(loadingId);
            imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mainView.addView(imgv, para);
            // Shows the loading image for 2000 ms. DelayedEnterGame then enters the game and sets
            // isStartGame.
            new Handler().postDelayed(new DelayedEnterGame(this), 2000);
        } else {
            EnterGame();
            // Without a loading image, the game is entered at once and the flag is set
            // immediately.
            isStartGame = true;
        }
    }
    /**
     * The dialog is built once and reused on later denials. It cannot be cancelled, so one of its
     * buttons has to be pressed. Both buttons enter the game.
     */
    private void showHelp() {
        if (dialog == null) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("帮助");
            build.setCancelable(false);
            build.setMessage("请进入 软件设置 -> 权限管理 中开启存储 权限");
            build.setPositiveButton("获取", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    goToMainActivity();
                    if (dialogInterface != null)
                        dialogInterface.dismiss();
                }

            });

            build.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    goToMainActivity();
                    if (dialogInterface != null)
                        dialogInterface.dismiss();
                }
            });
            dialog = build.create();
        }
        // Prevents a second show call while the dialog is already visible.
        if (dialog != null && !dialog.isShowing())
            dialog.show();

    }
}
