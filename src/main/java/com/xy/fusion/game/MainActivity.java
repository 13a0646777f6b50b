/*
 * Hosts the game page through ViewManager and wires it to XYSdk. onCreate sets up Global and the
 * view, starts the SDK's init and sign-in, then fetches the config file and loads the page once
 * the file arrives. The page's calls reach callSDK, which parses the JSON param, flattens it into
 * a Bundle of strings and dispatches on the method name. Results return through loginCallback or
 * an answer(method) callback, and then through callJs. Lifecycle, key, permission and
 * activity-result events are forwarded to the SDK and the other managers.
 */
package com.xy.fusion.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.managers.HttpManager;
import com.ixralio.xyttlj.managers.RecorderManager;
import com.ixralio.xyttlj.managers.ViewManager;
import com.ixralio.xyttlj.utils.CallBack;
import com.xy.common.XYSDKInterface;
import com.xy.common.XYSdk;
import com.xy.common.callback.XYCallback;
import com.xy.common.data.ChannelConfig;
import com.xy.common.data.Constant;
import com.xy.common.data.XYUserInfo;
import com.xy.common.util.XYUtils;
import com.xy.praise.PraiseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The game screen: the WebView shell, the SDK's init and sign-in, and the page's SDK calls
 * (ChannelSDK hands them to callSDK). Each answer reaches the page as javascript:<method>Callback('<json>').
 */
public class MainActivity extends Activity implements CallBack {

    /**
     * The last signed-in user, set only by loginCallback's onSuccess and null before that; the
     * praise branches of callSDK read its id, token and nickName.
     */
    private XYUserInfo user;

    /**
     * One instance serves the first sign-in, the page's login and its loginOut, so the failure
     * branch tells them apart by code: ERR_LOGOUT goes to LoginOutCallLg and any other code goes
     * to loginCancel.
     */
    private final XYCallback loginCallback = new XYCallback() {
        @Override
        public void onSuccess(Bundle bundle) {
            // The user is stored in Global as Gson JSON, and that stored text is sent as-is as
            // loginCallback's argument, without the code/data wrapper that answer adds.
            user = (XYUserInfo) bundle.getSerializable(Constant.KEY_USER);
            Global.setSDKInfo(new Gson().toJson(user));
            callJs("login", Global.getSDKInfo());
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            if (errorCode == Constant.ERR_LOGOUT) {
                ViewManager.getInstance().LoginOutCallLg();
            } else {
                ViewManager.getInstance().loginCancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.gameInit(this, this);
        ViewManager.getInstance().InitView(this);
        XYSDKInterface sdk = XYSdk.getInstance();
        // init gets the same meta-data bundle that GameApplication passes to initApplication.
        sdk.init(this, false, GameApplication.metaData(this), null);
        // The sign-in starts once the channel SDK's init has answered.
        sdk.login(this, loginCallback);
        sdk.onCreate(this, savedInstanceState);
        // The server's notice, shown once at the start.
        XYUtils.getConfig(this, 0, "");
        // The config address is Global.configFile followed by HttpManager.getTimeStr(); an empty
        // or null result is logged and dropped, so in that case this path never loads the page.
        new HttpManager().get(Global.configFile + HttpManager.getTimeStr(), new HttpManager.MassLoaderCallback() {
            @Override
            public void onLoaded(final String result) {
                Log.d(Global.TAG, "config file: " + result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Saving the resource address and loading the page are posted together to the UI
                // thread, where Android view work must run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Global.saveResIP(result);
                        ViewManager.getInstance().LoadUrl();
                    }
                });
            }
        });
    }

    @Override
    public void callSDK(String method, String param) {
        XYSDKInterface sdk = XYSdk.getInstance();
        JSONObject json;
        try {
            // A null or empty param stands for {}; malformed JSON is logged and the call ends
            // without any answer to the page.
            json = TextUtils.isEmpty(param) ? new JSONObject() : new JSONObject(param);
        } catch (JSONException e) {
            Log.e(Global.TAG, "callSDK " + method + ": " + param, e);
            return;
        }
        // Every value, nested objects included, becomes a string here; the same bundle serves
        // whichever branch matches, and an unknown method name matches none and is ignored.
        Bundle bundle = toBundle(json);
        if ("login".equals(method)) {
            sdk.login(this, loginCallback);
        } else if ("loginOut".equals(method)) {
            sdk.logout(this, loginCallback);
        } else if ("pay".equals(method)) {
            // The pay result reaches the page as payCallback('...') through answer.
            sdk.recharge(this, bundle, answer(method));
        } else if ("sendRoleInfo".equals(method)) {
            // optString yields "" for a missing type, so anything other than "create" or
            // "levelup", including an absent type, reports the role through loadGameInfo.
            String type = json.optString("type");
            if ("create".equals(type)) {
                sdk.createRoleInfo(this, bundle);
            } else if ("levelup".equals(type)) {
                sdk.upgradeRoleInfo(this, bundle);
            } else {
                sdk.loadGameInfo(this, bundle);
            }
        } else if ("checkLoginSuc".equals(method)) {
            sdk.registerInfo(this, bundle);
        } else if ("showUserAgrement".equals(method)) {
            sdk.showUserAgrement(this);
        } else if ("helpService".equals(method)) {
            sdk.showHelpService(this);
        } else if ("getPraiseStatus".equals(method)) {
            // The praise calls take the account from user and the channel from
            // ChannelConfig.channelId; role fields come from the page's JSON, and missing keys are
            // sent as "".
            sdk.getPraiseStatus(this, user.id, answer(method));
        } else if ("getPraiseLinkUrl".equals(method)) {
            sdk.getPraiseLinkUrl(this, ChannelConfig.channelId, answer(method));
        } else if ("submitPraiseImage".equals(method)) {
            sdk.submitPraiseImage(this, user.id, user.token, user.nickName, json.optString("sid"), json.optString("server_name"),
                    json.optString("role_id"), json.optString("role_name"), ChannelConfig.channelId, answer(method));
        } else if ("getPraiseGift".equals(method)) {
            sdk.getPraiseGift(this, user.id, user.token, user.nickName, json.optString("sid"), json.optString("server_name"),
                    json.optString("role_id"), json.optString("role_name"), ChannelConfig.channelId, answer(method));
        }
    }

    /**
     * Flattens the top level only: {"money":6,"ext":{"a":1}} gives money="6" and ext="{"a":1}",
     * since optString turns any value into text.
     */
    private static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    /**
     * Sends {"code":0,"data":{...}} on success, {"code":errorCode,"msg":errorMsg} on failure.
     */
    private XYCallback answer(final String method) {
        // When onSuccess gets a bundle holding status=1, getPraiseStatus answers
        // getPraiseStatusCallback('{"code":0,"data":{"status":1}}'); a null bundle gives
        // "data":{}.
        return new XYCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                JSONObject data = new JSONObject();
                try {
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            data.put(key, bundle.get(key));
                        }
                    }
                    callJs(method, new JSONObject().put("code", 0).put("data", data).toString());
                } catch (JSONException e) {
                    // If building the JSON fails, only a stack trace is printed and the page gets
                    // no callback for this call.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                try {
                    callJs(method, new JSONObject().put("code", errorCode).put("msg", errorMsg).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void callJs(String method, String json) {
        // The JSON is placed inside single quotes, so the page's <method>Callback receives it as
        // one string argument, e.g. "pay" calls payCallback('...').
        ViewManager.getInstance().evaluateJavascript("javascript:" + method + "Callback('" + json + "')");
    }

    @Override
    protected void onStart() {
        super.onStart();
        XYSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XYSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewManager.getInstance().onResume();
        XYSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewManager.getInstance().onPause();
        XYSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XYSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK and the view are released before super.onDestroy, the reverse of onCreate, where
        // super runs first.
        XYSdk.getInstance().onDestroy(this);
        ViewManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ViewManager.getInstance().onTrimMemory(level);
    }

    /**
     * The back key goes to the channel SDK's exit first; unless it takes the key, the shell's own
     * exit dialog follows (onBackPressed).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to the SDK; every other key goes straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && XYSdk.getInstance().onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity on its own; ViewManager decides
        // what happens.
        ViewManager.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result is forwarded to all three handlers, whatever its requestCode.
        XYSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        RecorderManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PraiseHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As with permissions, every activity result goes to both the SDK and PraiseHelper.
        XYSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        PraiseHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XYSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XYSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XYSdk.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XYSdk.getInstance().onConfigurationChanged(this, newConfig);
    }
}
