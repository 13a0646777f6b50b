/*
 * Global static state and entry points for a game SDK: startup, device identity, remote config,
 * user-agreement flow, anti-addiction screens and many fire-and-forget report requests. xyInit or
 * channelInit fills XYConfig from the host's Bundle and the device, then fires the init reports.
 * Later calls read those XYConfig values and this class's static fields (channelUid, xyUserInfo
 * and so on), so the init method must run first. Most report methods build a query and encrypt it
 * through StringUtils.AESencryption, send it with Soul.loopGet, and ignore the reply. getConfig
 * records when it last ran in PreferenceUtils, and SDKTaskHandler reads that time to pace a
 * five-minute heartbeat.
 */
package com.xy.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.xy.common.XYSdk;
import com.xy.common.data.ChannelConfig;
import com.xy.common.data.EData;
import com.xy.common.data.XY2ControlSettings;
import com.xy.common.data.XY2NewConfig;
import com.xy.common.data.XY2NewSettings;
import com.xy.common.data.XYCommonResp;
import com.xy.common.data.XYConfig;
import com.xy.common.data.XYConfigJson;
import com.xy.common.data.XYUserInfo;
import com.xy.common.network.StringUtils;
import com.xy.common.ui.AntiAddictionNightActivity;
import com.xy.common.ui.AntiAddictionWhiteActivity;
import com.xy.common.ui.XYRaiders2Activity;
import com.xy.common.ui.XYUserNewAgreementActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class XYUtils {
    /**
     * Session values shared across the process, written by callers outside this class; channelUid
     * must be non-empty for gameonlineout to report anything.
     */
    public static String roleId = "";
    public static String roleName = "";
    public static String sid = "";
    public static String market_app = "1";
    public static String channelUid = "";
    public static String channelId = "";
    public static String SDKUid = "";
    public static String SDKToken = "";
    public static String gid = "";

    /**
     * Created by xyInit only; channelInit leaves it untouched, so after channelInit alone it stays
     * null unless set elsewhere.
     */
    public static SDKTaskHandler sSDKTask;
    /**
     * Replaced on each successful SdkUserAgreement response whose isSuccessNew() is true, and may
     * then be null if the result is empty.
     */
    public static XY2NewSettings settings;
    public static XY2NewConfig config;
    /**
     * Set only when the agreement mode is "2" and both URLs are present, so they stay empty
     * strings in every other case.
     */
    public static String agreementUrl  = "";
    public static String  privacyUrl  = "";
    public static XY2ControlSettings controlSettings;

    //只能获取到图片
    public static Bitmap captureScreen(Activity activity) {
        // Reads the decor view's drawing cache, which is enabled here and not disabled afterwards.
        // Returns null when the cache bitmap could not be built. The result is marked opaque on
        // API 12 and later.
        View cv = activity.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        if (bmp == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bmp.setHasAlpha(false);
        }
        bmp.prepareToDraw();
        return bmp;
    }


    /**
     * Copies channel settings from a Bundle into ChannelConfig's static fields. A null bundle
     * changes nothing. Missing string keys become null, a missing exchange_rate becomes 0 and a
     * missing is_xy_plat becomes false, following Bundle's defaults.
     */
    public static void initChannelConfig(Application mContext, Bundle bundle){
        if(bundle!=null){
            ChannelConfig.channelId = bundle.getString("channel_id");
            ChannelConfig.gamePid = bundle.getString("game_pid");
            ChannelConfig.channelFlag = bundle.getString("channel_flag");
            ChannelConfig.exchangeRate = bundle.getInt("exchange_rate");
            ChannelConfig.platformFlag = bundle.getString("platform_flag");
            ChannelConfig.resourceId = bundle.getString("resource_id");
            ChannelConfig.bKEY = bundle.getString("b_key");
            ChannelConfig.isXYPlat = bundle.getBoolean("is_xy_plat");
            ChannelConfig.gameFlag = bundle.getString("game_flag");
            ChannelConfig.uidFlag = bundle.getString("uid_flag");
            ChannelConfig.merchantName = bundle.getString("merchant_name");
            ChannelConfig.cAppId = bundle.getString("channel_app_id");
            ChannelConfig.cAppKey = bundle.getString("channel_app_key");
            ChannelConfig.cAppSecret = bundle.getString("channel_app_secret");
            ChannelConfig.cCpId = bundle.getString("channel_cp_id");
            ChannelConfig.cPublicKey = bundle.getString("public_key");
            ChannelConfig.cPayPublicKey = bundle.getString("pay_public_key");
            ChannelConfig.cpCallbackUrl = bundle.getString("cpCallback_url");
            ChannelConfig.product_unit = bundle.getString("product_unit");
            ChannelConfig.gdtId = bundle.getString("gdt_id");
            ChannelConfig.gdtSec = bundle.getString("gdt_sec");
            ChannelConfig.pushId = bundle.getString("push_id");
        }
    }

    /**
     * Fills XYConfig from the Bundle, package info, screen metrics and network state, then
     * resolves the device id. All of that sits in one try, so an exception partway, such as a null
     * bundle, skips the remaining fields but does not stop the handler creation and the init
     * reports below.
     */
    public static void xyInit(Context mContext, boolean isDebug, Bundle bundle) {
        try {
            LogUtil.isLogDebug = isDebug;
            XYConfig.gameId = bundle.getString("gameId");
            XYConfig.ginger = bundle.getString("ginger");
            XYConfig.release = Build.VERSION.RELEASE;
            XYConfig.appVersion = AppUtil.getAppVersionCode(mContext);
            XYConfig.appVersionName = AppUtil.getVersionName(mContext);
            XYConfig.sdkVersion = 3;
            XYConfig.sdkVersionName = "1.2";
            XYConfig.appId = MetaUtils.getAPPKEY(mContext);
            XYConfig.aid = MetaUtils.getAID(mContext);
            XYConfig.packageName = mContext.getPackageName();
            XYConfig.model = Build.MODEL;
            XYConfig.mfr = Build.MANUFACTURER;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            XYConfig.res = dm.widthPixels + "*" + dm.heightPixels;
            XYConfig.netType = MetaUtils.GetNetworkType(mContext);
            XYConfig.carrier = MetaUtils.getOperatorType(mContext);
            MetaUtils.getBDVID(mContext);
            XYConfig.imei = PreferenceUtils.getIMEI(mContext);
            XYConfig.isInit = bundle.getBoolean("is_init");
            XYConfig.isFaInit = bundle.getBoolean("is_fainit");
            LogUtil.d("XYConfig.isFaInit:"+XYConfig.isFaInit);
            XYInitMac(mContext);
            XYInitImei(mContext);
            LogUtil.d("初始化完成");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only creates the handler and sends no message, so the heartbeat starts only when some
        // other code posts the first message to sSDKTask.
        sSDKTask = new SDKTaskHandler(mContext);
        //游戏启动
        publishsdkInit(mContext,XYConfig.isInit);
        // Each report runs only if its flag is true. If the try failed before the flags were read,
        // they keep their previous values, which default to false.
        publishsdkfaInit(mContext,XYConfig.isFaInit);
    }
    /**
     * Heartbeat loop: each handled message asks for a heartbeat config request when one is due and
     * then schedules one more message. Each message posted from outside therefore starts another
     * chain of its own.
     */
    public static class SDKTaskHandler extends Handler {
        private WeakReference<Context> ref;

        /**
         * Uses Handler's no-argument constructor, so it binds to the calling thread's Looper and
         * must be created on a thread that has one. The context is held weakly so the loop does
         * not keep it alive.
         */
        SDKTaskHandler(Context context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the context has been collected, the method returns without rescheduling, which
            // ends this chain.
            Context mContext = ref.get();
            if (mContext == null) {
                return;
            }
            long t = System.currentTimeMillis();
            long lastTime = PreferenceUtils.getLastTimeOfSDKConfig(mContext);
            long t2 = t - lastTime;
            // A heartbeat is due when no time is stored, when the clock went backwards, or when
            // more than 300000 ms have passed. Example: last time 1,000,000 and now 1,200,000
            // gives 200,000, so nothing is sent; at 1,400,000 it gives 400,000, so getConfig(…, 2,
            // "") runs and stores the new time.
            if (lastTime <= 0 || t2 < 0 || t2 > 5 * 60 * 1000) {
                //重新获取
                getConfig(mContext,2,"");
            }
            // The next check always happens 300000 ms later, whether or not a request was sent.
            sendEmptyMessageDelayed(0,5 * 60 * 1000);
        }
    }


    /**
     * Both wrappers pass a mode and a token through, and differ only in the etype they send:
     * "android" or "android_ysdk".
     */
    public static void getConfig(final Context mContext,int isShowMsg, String token) {
        getConfig(mContext,isShowMsg,token,"android");
    }
    public static void getYsdkConfig(final Context mContext,int isShowMsg, String token) {
        getConfig(mContext,isShowMsg,token,"android_ysdk");
    }
    //isShowMsg   0:启动弹窗   1：仅请求配置     2：心跳
    public static void getConfig(final Context mContext,final int isShowMsg, String token,String etype) {
        // t is the Unix time in seconds. It is the third argument to AESUtil.Encrypt and is also
        // sent as the plain parameter t alongside the ciphertext.
        String t = System.currentTimeMillis() / 1000 + "";
        String o = "";
        try {
            // An empty or null token falls back to the uid stored in preferences.
            if(TextUtils.isEmpty(token)){
                token = PreferenceUtils.getUid(mContext);
            }
            String s ="uid="+ token + "&bd_vid="+XYConfig.bdVid+"&design_id="+XYConfig.desginId+ "&aid="+XYConfig.aid+"&appid="+XYConfig.appId+ "&equip="+XYConfig.imei+"&version="+XYConfig.sdkVersion+"&package="+XYConfig.packageName+"&packageVersion="+XYConfig.appVersionName+"&gameid="+XYConfig.gameId+"&etype="+etype;
            // The whole query is encrypted with A_KEY and then URL-encoded. Any failure leaves o
            // empty, and the request below is still sent with o="".
            o = AESUtil.Encrypt(s, XYConfig.A_KEY, t);
            o = URLEncoder.encode(o, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            o = "";
        }
        // Mode 0 fetches config and may show a notice, mode 1 only requests config, mode 2 hits
        // the login-game heartbeat path. Any other value sends nothing, but the time is still
        // stored at the end.
        if (isShowMsg == 0) {
            Soul.loopGet("https://www.gamehub.example/mgsdk/sdkconfig")
                    .params("nowap", "yes")
                    .params("t", t)
                    .params("o", o)
                    .params("version", XYConfig.sdkVersion + "")
                    .params("etype", etype)
                    .execute(new JsonCallback<XYCommonResp<EData>>(new TypeToken<XYCommonResp<EData>>() {

                    }) {
                        @Override
                        public void onSuccess(Response<XYCommonResp<EData>> response) {
                            String json = null;
                            try {
                                // The reply carries its own ciphertext and t, which are decrypted
                                // with the same A_KEY used for the request.
                                json = AESUtil.Decrypt(response.body().result.o, XYConfig.A_KEY, response.body().result.t);
                            } catch (Exception e) {
                                // No result or no decryption: the config and notice stay as they were.
                                e.printStackTrace();
                                return;
                            }

                            // The previous XYSdk config is replaced with the parsed JSON. A null
                            // or unparsable JSON string makes Gson return null or throw here.
                            XYSdk.getInstance().config = new Gson().fromJson(json, XYConfigJson.class);

                            // The dialog appears only when notice is non-empty. It cannot be
                            // cancelled by back or an outside tap; only its button closes it. It
                            // is built on mContext, so that context must be able to show a dialog.
                            if (!TextUtils.isEmpty(XYSdk.getInstance().config.notice)) {
                                AlertDialog xyAlertDialog = new AlertDialog.Builder(mContext).setInverseBackgroundForced(true).
                                        setCancelable(false).setTitle(XYSdk.getInstance().config.noticeTitle).setMessage(XYSdk.getInstance().config.notice).
                                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                xyAlertDialog.show();
                            }
                        }
                    });
        } else if (isShowMsg == 1) {
            // Same parameters as mode 0, but the reply is ignored.
            Soul.loopGet("https://www.gamehub.example/mgsdk/sdkconfig")
                    .params("nowap", "yes")
                    .params("t", t)
                    .params("o", o)
                    .params("version", XYConfig.sdkVersion + "")
                    .params("etype", etype)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        } else if (isShowMsg == 2) {//心跳包
            Soul.loopGet("https://www.gamehub.example/mgsdk/sdkconfig/logingame")
                    .params("nowap", "yes")
                    .params("t", t)
                    .params("o", o)
                    .params("version", XYConfig.sdkVersion + "")
                    .params("etype", etype)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        }
        // Stored right after the request is queued, not when it completes, so the heartbeat's
        // five-minute window counts from the send for every mode, including 0 and 1.
        PreferenceUtils.setLastTimeOfSDKConfig(mContext,System.currentTimeMillis());
    }

    /**
     * Public wrappers that select etype "android" or "android_ysdk" and delegate to the
     * six-argument overload.
     */
    public static void XYCreateRole(final Activity mContext, final String uid, final String sid, String roleId, String roleName) {
        XYCreateRole(mContext,uid,sid,roleId,roleName,"android");
    }
    public static void YsdkCreateRole(final Activity mContext, final String uid, final String sid, String roleId, String roleName) {
        XYCreateRole(mContext,uid,sid,roleId,roleName,"android_ysdk");
    }
    /**
     * Sends the role-creation report. The fields are joined into a query that AESencryption
     * encrypts with A_KEY against the createRole path. The version is always "1.2", regardless of
     * XYConfig.sdkVersionName.
     */
    public static void XYCreateRole(final Activity mContext, final String uid, final String sid, String roleId, String roleName,String etype) {
        String url = StringUtils.AESencryption(mContext, new StringBuilder()
                .append("&uid=" + uid)
                .append("&gid=" + XYConfig.gameId)
                .append("&sid=" + sid)
                .append("&role_id=" + roleId)
                .append("&role_name=" + roleName)
                .append("&appid=" + XYConfig.appId)
                .append("&gameid=" + XYConfig.gameId)
                .append("&version=1.2").append("&equip="+XYConfig.imei)
                .append("&etype="+etype), "https://www.gamehub.example/mgsdk/account/createRole", XYConfig.A_KEY);
        // etype goes both inside the encrypted query and again as a plain parameter appended to
        // the URL AESencryption returns.
        url = url+"&etype="+etype;
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 游戏启动
     */
    public static void XYPlayLog(final Activity mContext, final String uid, final String sid, String roleId, String roleName, String level) {
        // Delegates with etype "android"; YsdkPlayLog below does the same with "android_ysdk".
        XYPlayLog(mContext,uid,sid,roleId,roleName,level,"android");
    }
    public static void YsdkPlayLog(final Activity mContext, final String uid, final String sid, String roleId, String roleName, String level) {
        XYPlayLog(mContext,uid,sid,roleId,roleName,level,"android_ysdk");
    }
    /**
     * Same flow as XYCreateRole, with level and aid added to the encrypted query and playlog as
     * the target path.
     */
    public static void XYPlayLog(final Activity mContext, final String uid, final String sid, String roleId, String roleName, String level,String etype) {
        String url = StringUtils.AESencryption(mContext, new StringBuilder()
                .append("&uid=" + uid)
                .append("&gid=" + XYConfig.gameId)
                .append("&sid=" + sid)
                .append("&role_id=" + roleId)
                .append("&role_name=" + roleName)
                .append("&level=" + level)
                .append("&appid=" + XYConfig.appId)
                .append("&aid=" + XYConfig.aid)
                .append("&gameid=" + XYConfig.gameId)
                .append("&version=1.2").append("&equip="+XYConfig.imei)
                .append("&etype="+etype), "https://www.gamehub.example/mgsdk/account/playlog", XYConfig.A_KEY);
        url = url+"&etype="+etype;
        Soul.loopGet(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Performs the same XYConfig setup as xyInit, but reads no ginger, does not create sSDKTask,
     * and has no try block, so any exception reaches the caller and the init reports are then
     * skipped.
     */
    public static void channelInit(Context mContext, Boolean isDebug, Bundle bundle) {
        LogUtil.isLogDebug = isDebug;
        XYConfig.gameId = bundle.getString("gameId");
        XYConfig.release = Build.VERSION.RELEASE;
        XYConfig.appVersion = AppUtil.getAppVersionCode(mContext);
        XYConfig.appVersionName = AppUtil.getVersionName(mContext);
        XYConfig.sdkVersion = 3;
        XYConfig.sdkVersionName = "1.2";
        XYConfig.appId = MetaUtils.getAPPKEY(mContext);
        XYConfig.aid = MetaUtils.getAID(mContext);
        XYConfig.packageName = mContext.getPackageName();
        XYConfig.model = Build.MODEL;
        XYConfig.mfr = Build.MANUFACTURER;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        XYConfig.res = dm.widthPixels + "*" + dm.heightPixels;
        XYConfig.netType = MetaUtils.GetNetworkType(mContext);
        XYConfig.carrier = MetaUtils.getOperatorType(mContext);
        MetaUtils.getBDVID(mContext);
        XYConfig.imei = PreferenceUtils.getIMEI(mContext);
        XYConfig.isInit = bundle.getBoolean("is_init");
        XYConfig.isFaInit = bundle.getBoolean("is_fainit");
        XYInitMac(mContext);
        XYInitImei(mContext);
        //游戏启动
        publishsdkInit(mContext,XYConfig.isInit);
        publishsdkfaInit(mContext,XYConfig.isFaInit);
    }

    /**
     * 丹拿用户注册
     */
    public static void sendDanaRegister(String uid,String platId,String platCid) {
        // Not encrypted; the request is signed with MD5(uid + time + DANA_KEY), where time is in
        // seconds. Example: uid "42" at time "1000" signs "421000" followed by the key. aid and
        // appid are sent empty, and etype is always "android".
        String equip = XYConfig.imei;
        String plat_gid = XYConfig.gameId;
        String version = XYConfig.appVersionName;
        String time = System.currentTimeMillis() / 1000+"";
        String sign =  MD5Utils.MD5(uid+time+ XYConfig.DANA_KEY);
        Soul.loopGet("https://www.gamehub.example/h5/platformapi/sendreg")
                .params("time", time)
                .params("uid", uid)
                .params("plat_id", platId)
                .params("plat_gid", plat_gid)
                .params("plat_cid", platCid)
                .params("sign", sign)
                .params("aid", "")
                .params("equip", equip)
                .params("appid", "")
                .params("gameid", plat_gid)
                .params("version", version)
                .params("etype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * 丹拿创建角色
     * @param platId   SDK渠道标识
     * @param platCid  CHANNEL_ID
     */
    public static void sendDanaCreateRole(String uid,String sid,String platId,String platCid,String roleId,String roleName) {
        // Uses the same signing scheme as sendDanaRegister, sign = MD5(uid + seconds + DANA_KEY),
        // and adds sid, roleid and rolename.
        String equip = XYConfig.imei;
        String plat_gid = XYConfig.gameId;
        String version = XYConfig.appVersionName;
        String time = System.currentTimeMillis() / 1000+"";
        String sign =  MD5Utils.MD5(uid+time+XYConfig.DANA_KEY);
        Soul.loopGet("https://www.gamehub.example/h5/platformapi/sendcreatrole")
                .params("time", time)
                .params("uid", uid)
                .params("sid", sid)
                .params("roleid", roleId)
                .params("rolename", roleName)
                .params("plat_id", platId)
                .params("plat_gid", plat_gid)
                .params("plat_cid", platCid)
                .params("sign", sign)
                .params("aid", "")
                .params("equip", equip)
                .params("appid", "")
                .params("gameid", plat_gid)
                .params("version", version)
                .params("etype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * 丹拿登陆游戏
     */
    public static void sendDanaGameLogin(String uid,String sid,String roleId,String platId,String platCid) {
        String equip = XYConfig.imei;
        String plat_gid = XYConfig.gameId;
        String version = XYConfig.appVersionName;
        String time = System.currentTimeMillis() / 1000+"";
        // Login report with the same signing scheme. It carries sid and roleid but no role name.
        String sign =  MD5Utils.MD5(uid+time+XYConfig.DANA_KEY);
        Soul.loopGet("https://www.gamehub.example/h5/platformapi/sendlog")
                .params("time", time)
                .params("uid", uid)
                .params("sid", sid)
                .params("roleid", roleId)
                .params("plat_id", platId)
                .params("plat_gid", plat_gid)
                .params("plat_cid", platCid)
                .params("sign", sign)
                .params("aid", "")
                .params("equip", equip)
                .params("appid", "")
                .params("gameid", plat_gid)
                .params("version", version)
                .params("etype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Read by gameonlineout: while it or its id is null, no online report is sent.
     */
    public static XYUserInfo xyUserInfo;
    /**
     * While true, XYInitOaid and XYInitImei return at once without touching XYConfig.
     */
    public static boolean isinitimei = false;

    public static void XYLoginGame(String uid,String sid){
    }

    /**
     * 支付透传字段
     * @param orderId   订单号
     */
    public static String createXyOrder(String uid,String sid,String orderId,String money,String productName,String iv,String key) {
        // Returns the AES ciphertext of an order JSON, encrypted with the caller's key and iv. It
        // returns "" when building or encrypting fails.
        String o = "";
        JSONObject object = new JSONObject();
        try {
            object.put("pid", ChannelConfig.channelId);
            object.put("gid", XYConfig.gameId);
            object.put("uid",uid );
            object.put("sid", sid);
            object.put("oid", orderId);
            // money must parse as an integer. Example: "6" with exchangeRate 10 gives coins 60.
            // "6.00" throws NumberFormatException, which the outer catch swallows, so "" is
            // returned. A missing exchange_rate leaves the rate at 0, so coins is 0.
            object.put("coins", Integer.parseInt(money) * ChannelConfig.exchangeRate);
            object.put("product_name",productName);
            object.put("money", money);
            //游戏订单号
            object.put("app_order_id", orderId);
            try {
                o = AESUtil.Encrypt(object.toString(), key, iv);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // o is still "" if any step above threw.
        return o;
    }


    /**
     * 游戏启动日志
     */
    public static void publishsdkInit(final Context mContext,boolean isInit) {
        LogUtil.d("info: publishsdkInit 00:"+isInit);
        // Reports startup only when the Bundle's is_init flag was true.
        if(!isInit){
            return;
        }

        LogUtil.d("info: publishsdkInit" );
        StringBuilder sb = new StringBuilder();
        // The builder is empty, so the request carries only what AESencryption itself adds,
        // encrypted with verify_KEY.
        String url = StringUtils.AESencryption(mContext, sb, "https://www.gamehub.example/xyapi/publishsdk/init", XYConfig.verify_KEY);
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }


    /**
     * fasdk游戏启动日志
     */
    public static void publishsdkfaInit(final Context mContext,boolean isFaInit) {
        LogUtil.d("info: publishfasdkInit 00:"+isFaInit);
        // Same as publishsdkInit, but gated by is_fainit and sent to the fasdk init path.
        if(!isFaInit){
            return;
        }

        LogUtil.d("info: publishsdkInit" );
        StringBuilder sb = new StringBuilder();
        String url = StringUtils.AESencryption(mContext, sb, "https://fa.gamehub.example/fasdk/init", XYConfig.verify_KEY);
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }


    public static void SdkUserAgreement(final Context context) {

        // Fetches the agreement settings. When XYUtils.channelId is exactly "11", a fixed package
        // parameter is added to the query first.
        StringBuilder sBuffer = new StringBuilder();
        XYConfig.sdkVersion = 3;
        XYConfig.aid = MetaUtils.getAID(context);

        //调试渠道包名处理
        if(!TextUtils.isEmpty(XYUtils.channelId)&&XYUtils.channelId.equals("11")){
            sBuffer.append("&package="+"com.tanwan.mobile.zbtsqj");}
        String url = StringUtils.AESencryption(context, sBuffer, "https://www.gamehub.example/xyapi/publishsdk/getSdkConfig", XYConfig.verify_KEY);
        Soul.loopGet(url)
                .execute(new JsonCallback<XYCommonResp<XY2NewSettings>>(new TypeToken<XYCommonResp<XY2NewSettings>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<XY2NewSettings>> response) {
                        XYCommonResp<XY2NewSettings> resp = response.body();
                        // When isSuccessNew() is false, nothing follows: no callback, no activity
                        // and no toast.
                        if (response.body().isSuccessNew()) {
                            settings = resp.result;
                            if(settings != null) {
                                // The agreement screen is considered only when agreementSet is "2"
                                // and both URLs are non-null. Every other combination calls the
                                // success callback directly, if one is registered.
                                if (settings.agreementSet != null && settings.agreementUrl != null && settings.privacyUrl != null) {
                                    if (settings.agreementSet.equals("2")) {
                                        agreementUrl  = settings.agreementUrl;
                                        privacyUrl  = settings.privacyUrl;
                                        // A stored value of 0 means agreement is still pending, so
                                        // the agreement activity is opened. The success callback
                                        // is not called on this path.
                                        if (PreferenceUtils.getUserAgreem(context) == 0) {
                                            //获取用户协议
                                            context.startActivity(new Intent(context, XYUserNewAgreementActivity.class));
                                        }else {
                                            if(XYConfig.xy2UserAgreementCallback != null){
                                                XYConfig.xy2UserAgreementCallback.success();
                                            }

                                        }
                                    }else {
                                        if(XYConfig.xy2UserAgreementCallback != null){
                                            XYConfig.xy2UserAgreementCallback.success();
                                        }
                                    }
                                } else{
                                    if(XYConfig.xy2UserAgreementCallback != null){
                                        XYConfig.xy2UserAgreementCallback.success();
                                    }
                                }
                            } else {
                                if(XYConfig.xy2UserAgreementCallback != null){
                                    XYConfig.xy2UserAgreementCallback.success();
                                }
                            }

                        }
                    }
                    @Override
                    public void onError(Response<XYCommonResp<XY2NewSettings>> response) {
                        // Network or parse errors only show a long toast, and the agreement
                        // callback is never called.
                        Toast.makeText(context,"网络异常，请检查无线网络和移动网络权限!\n                  然后重新打开游戏", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Level-change report encrypted with A_KEY; it carries only uid, sid, level and appid.
     */
    public static void updateRoleGrade(final Activity mContext, final String uid, final String sid, String level) {
        String url = StringUtils.AESencryption(mContext, new StringBuilder()
                .append("&uid=" + uid)
                .append("&sid=" + sid)
                .append("&level=" + level)
                .append("&appid=" + XYConfig.appId), "https://www.gamehub.example/mgsdk/account/updateLevel", XYConfig.A_KEY);
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    public static void showAntiAddiction(Activity mContext) {
        mContext.startActivity(new Intent(mContext, AntiAddictionWhiteActivity.class));
    }

    public static void showRaiders2(Activity mContext,String msg) {
        // The text reaches XYRaiders2Activity through the "MESSAGE" extra.
        Intent intent = new Intent(mContext, XYRaiders2Activity.class);
        intent.putExtra("MESSAGE",msg);
        mContext.startActivity(intent);
    }

    /**
     * Opens the night-time anti-addiction screen without any extras, like showAntiAddiction above.
     */
    public static void showAntiAddictionNight(Activity mContext) {
        mContext.startActivity(new Intent(mContext, AntiAddictionNightActivity.class));
    }
    /**
     * 统计游戏在线
     */
    public static void gameonlineout(final Activity mContext, String behavior_type, final Boolean isexit) {
        try {
            // Each guard below returns without a report. When isexit is true, it finishes the
            // activity at once, because there is no callback to do it.
            if(xyUserInfo == null){
                if(isexit){
                    mContext.finish();
                }
                return;
            }
            if(xyUserInfo.id == null){
                if(isexit){
                    mContext.finish();
                }
                return;
            }
            if(channelUid == null || channelUid.equals("")){
                if(isexit){
                    mContext.finish();
                }
                return;
            }

            String t = System.currentTimeMillis() / 1000 + "";
            // On behavior "1", a session id is created only when none is stored, as imei + t in
            // seconds. Example: imei "abc" and t "1000" give "abc1000".
            if(behavior_type.equals("1")&&(PreferenceUtils.getSessionId(mContext).equals("") || PreferenceUtils.getSessionId(mContext) == null)){
                PreferenceUtils.setSessionId(mContext,XYConfig.imei+t);
            }
            String uid = xyUserInfo.id;
            // The URL is built before a behavior "0" call clears the session, so that report still
            // carries the old session id.
            String  url = StringUtils.AESencryption(mContext, new StringBuilder()
                    .append("&behavior_type=" + behavior_type)
                    .append("&user_id=" + uid)
                    .append("&session_id=" + PreferenceUtils.getSessionId(mContext))
                    .append("&device_id=" + XYConfig.imei)
                    .append("&game=" + "196")
                    .append("&plat_id=" + ChannelConfig.channelId)
                    .append("&channel_uid=" + channelUid), "https://www.gamehub.example/xyapi/publishsdk/gameOnlineOut", XYConfig.verify_KEY);
            Soul.loopGet(url)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // With isexit, the activity is finished only after the request
                            // succeeds or fails, so it stays open while the report is in flight.
                            if(isexit){
                                mContext.finish();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            if(isexit){
                                mContext.finish();
                            }
                        }

                    });
            // Behavior "0" ends the session. The next behavior "1" report will create a new id.
            if(behavior_type.equals("0")){
                PreferenceUtils.setSessionId(mContext, "");
                LogUtil.e("====getSessionId "+PreferenceUtils.getSessionId(mContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * /fasdk 升级统计
     */
    public static void fasdkUpdateLevel(Activity activity,String uid,String sid,String  level, String roleId,String roleName) {
        // Level report to the fasdk path, encrypted with verify_KEY. Unlike
        // XYCreateRoleandPlayLog, it sends appVersionName as version and includes the cached oaid.
        String  url = StringUtils.AESencryption(activity,new StringBuilder().append("&gameid=" + XYConfig.gameId)
                .append("&appid=" + XYConfig.appId).append("&aid=" + XYConfig.aid).append("&sid=" + sid)
                .append("&uid=" + uid).append("&level=" + level).append("&oaid=" + XYConfig.oaid)
                .append("&role_id=" + roleId).append("&role_name=" + roleName).append("&version="+XYConfig.appVersionName)
                .append("&equip=" + XYConfig.imei).append("&etype=" + "android"),"https://fa.gamehub.example/fasdk/updateLevel", XYConfig.verify_KEY);
        Soul.loopGet(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Delegates with etype "android".
     */
    public static void fasdKCreateRoleandPlayLog(Activity activity, String uid, String sid, String roleId, String roleName, String level,String isCreate) {
        XYCreateRoleandPlayLog(activity,uid,sid,roleId,roleName,level,isCreate,"android");
    }
    /**
     * fasdk 创建角色 游戏启动统计
     */
    public static void XYCreateRoleandPlayLog(Activity activity,String uid,String sid,String roleId,String roleName,String level,String isCreate,String etype) {
        // Sends a single report for both role creation and play, told apart by isCreate, which is
        // passed as the Is_create parameter. The version is fixed at "1.2".
        String  url = StringUtils.AESencryption(activity,new StringBuilder().append("&gameid=" + XYConfig.gameId)
                .append("&appid=" + XYConfig.appId).append("&aid=" + XYConfig.aid).append("&sid=" + sid)
                .append("&uid=" + uid).append("&level=" + level).append("&oaid=" + XYConfig.oaid)
                .append("&role_id=" + roleId).append("&role_name=" + roleName).append("&version=1.2")
                .append("&equip=" + XYConfig.imei)
                .append("&Is_create=" + isCreate)
                .append("&etype=" + etype),"https://fa.gamehub.example/fasdk/playlog", XYConfig.verify_KEY);
        Soul.loopGet(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Time of the previous isFastClick call in milliseconds; 0 until the first call.
     */
    private static long lastClickTime;

    /**
     * 防止用户误操作点太快
     * @return
     */
    public static boolean isFastClick() {
        // The first call sees an interval equal to the current time, which is far above 2000, so
        // it returns false.
        long currentTime = System.currentTimeMillis();//当前系统时间
        long timeInterval = currentTime - lastClickTime;//两次按钮点击时间差
        // Updated before the check, even when the click is rejected. Calls every 1900 ms are
        // therefore all rejected, because each one is measured against the one before it.
        lastClickTime = currentTime;
        // Only a positive gap under 2000 ms counts as fast. Example: calls at 5000 and 6500 give
        // 1500, so the second call returns true. An equal timestamp gives 0 and returns false.
        if (0 < timeInterval&& timeInterval < 2000) {
            Log.e(" 点那么快干什么!!!"," 点那么快干什么!!!");
            return true;
        }
        return false;
    }
    /**
     * Loads the OAID cached in preferences. Only when that is empty, and the device runs API 28 or
     * later, does it ask OaidUtil, which fills XYConfig.oaid and the cache later through its
     * callback. On older devices the OAID stays empty.
     */
    public static void XYInitOaid(final Activity activity){
        if(isinitimei){
            return;
        }
        try {
            // A stored value skips the lookup entirely, so an OAID found once is reused on later
            // launches.
            XYConfig.oaid = PreferenceUtils.getOAID(activity);
            if(TextUtils.isEmpty(XYConfig.oaid)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    OaidUtil.getDeviceIds(activity, new OaidUtil.AppIdsUpdater() {
                        @Override
                        public void OnIdsAvalid(String oaid) {
                            XYConfig.oaid = oaid;
                            Log.i("xysdk","oaid  OnIdsAvalid  "+oaid);
                            PreferenceUtils.setOAID(activity,oaid);
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    public static void XYInitImei(Context context){
        if(isinitimei){
            return;
        }
        // Runs only when XYConfig.imei is empty. xyInit and channelInit load it from preferences
        // first, so after the first successful save this returns early.
        if(TextUtils.isEmpty(XYConfig.imei)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try { //读取设备imei
                // Reading the device id can throw, for example a SecurityException when the
                // permission is missing. The exception is caught and the fallback below then
                // applies.
                XYConfig.imei =tm!=null?tm.getDeviceId():"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            return;
        }

        // The literal text "null" is treated like an empty id, and both are replaced by AppUtil's
        // pseudo-unique id.
        if (TextUtils.isEmpty(XYConfig.imei) ||XYConfig.imei.equals("null")) {
            XYConfig.imei = AppUtil.getUniquePsuedoID();
        }

        // Saved so that PreferenceUtils.getIMEI returns the same id on the next launch.
        PreferenceUtils.setIMEI(context,XYConfig.imei);

    }


    public static void XYInitMac(Context context){
        if(isinitimei){
        }
    }
    /**
     * Always returns the JSON {"user_type":"xy"} and logs it.
     */
    public static String getXattach(){
        JSONObject object = new JSONObject();
        try{
            object.put("user_type","xy");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.e("xsdk","getXattach:"+object.toString());
        return object.toString();
    }
}
