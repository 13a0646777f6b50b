/*
 * Adapts the game's common SDK interface to the UC game SDK, and routes login and payment results
 * back through XYCallback objects. onCreate initialises the UC SDK and registers eventReceiver;
 * its handlers drive everything that follows. A successful UC login sends the session string to
 * senducLogin, whose server check fills newxyuid and accountId before loginCallback fires. The
 * role-report methods store roleid, which recharge later needs. recharge gets an order from
 * ChannelPayUtil, has the server sign the UC pay parameters in createPayReq, and hands them to
 * ucPay; the result returns as receiver events on payCallback.
 */
package com.xy.common.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.xy.common.XYSDKInterface;
import com.xy.common.callback.XYCallback;
import com.xy.common.data.ChannelConfig;
import com.xy.common.data.Constant;
import com.xy.common.data.LoginUserInfo;
import com.xy.common.data.XYCommonResp;
import com.xy.common.data.XYConfig;
import com.xy.common.data.XYUserInfo;
import com.xy.common.network.StringUtils;
import com.xy.common.util.ChannelPayUtil;
import com.xy.common.util.LogUtil;
import com.xy.common.util.MD5Utils;
import com.xy.common.util.XYUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XYFunction extends XYSDKInterface {

    /**
     * Set by recharge before each payment; read by the receiver's order and cancel handlers and by
     * createPayReq's network callbacks, so a payment result always goes to the most recent
     * recharge caller.
     */
    private XYCallback payCallback; // 支付回调接口
    /**
     * Set by login; the receiver's init, login and logout handlers and senducLogin's callbacks all
     * report through it, so it is null until login has been called once.
     */
    private XYCallback loginCallback;
    /**
     * All UC calls go through this one default instance, except ucPay, which fetches the default
     * again.
     */
    private UCGameSdk ucGameSdk = UCGameSdk.defaultSdk();
    /**
     * Stored by init; senducLogin and the init-success handler depend on it, so init must run
     * before UC login events arrive.
     */
    private Activity mActivity;
    /**
     * Flips to true only in the init-success handler; until then login just stores its callback.
     */
    private boolean isinit = false;
    /**
     * Filled from the verification response in senducLogin and passed to the XY role, level and
     * play reports.
     */
    private String newxyuid;
    /**
     * Last role_id seen by createRoleInfo, loadGameInfo or upgradeRoleInfo; recharge sends it to
     * ChannelPayUtil and into callbackInfo, so a role must be reported before paying.
     */
    private String roleid;
    /**
     * Platform user id (pf_uid) from the verification response; recharge and createPayReq send it
     * as the UC accountId.
     */
    private String accountId;

    /**
     * 将UC登录返回的sid发送到服务器验证，验证通过后回调登录成功。
     *
     * @param data UC登录成功返回的sid
     */
    public void senducLogin(String data) {

        // Builds the query fragments that AESencryption turns into the request, together with the
        // channel URL and XYConfig.verify_KEY.
        StringBuilder sb = new StringBuilder();
        sb.append("&xysdk_pid=" + ChannelConfig.channelId);
        sb.append("&usid=" + data);

        // Before init has stored an activity there is nothing to encrypt with, so the check ends
        // silently and no login callback fires.
        if (mActivity == null) {
            return;
        }

        Soul.loopGet(StringUtils.AESencryption(mActivity, sb, "https://www.publisher.example/xyapi/publishsdk/user/uc/xyttlj/" + ChannelConfig.channelId, XYConfig.verify_KEY))
                .execute(new JsonCallback<XYCommonResp<LoginUserInfo>>(new TypeToken<XYCommonResp<LoginUserInfo>>() {
        }) {
            @Override
            public void onSuccess(Response<XYCommonResp<LoginUserInfo>> response) {

                LogUtil.d("==== result:" + XYConfig.uid + "||" + response.toString());
                XYCommonResp<LoginUserInfo> result = response.body();
                // Only a successful response yields user data; newxyuid and accountId are updated
                // here and keep their old values on failure.
                if (result.isSuccess()) {
                    try {

                        newxyuid = result.result.xyuid;
                        accountId = result.result.pf_uid;
                        String token = result.result.token;
                        String overtime = result.result.overtime;
                        LogUtil.d("==== result:" + newxyuid + "||" + token + "||" + overtime+accountId);
                        // Only uid, overtime and token come from the server; the other fields are
                        // fixed placeholders.
                        XYUserInfo userInfo = new XYUserInfo(newxyuid, "", "0", "",
                                overtime, token);
                        Bundle userBundle = new Bundle();
                        userBundle.putSerializable("user", userInfo);
                        loginCallback.onSuccess(userBundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    loginCallback.onFail(Constant.ERR_LOGIN_VERIFY, "登录验证失败");
                }
            }

            @Override
            public void onError(Response<XYCommonResp<LoginUserInfo>> response) {
                // Network or parse errors are reported to the game the same way as a rejected
                // verification.
                loginCallback.onFail(Constant.ERR_LOGIN_VERIFY, "登录验证失败");
            }
        });
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            yyscSDKLog("初始化成功");
            // Marks the SDK ready and retries login with the stored activity and callback, so a
            // login requested before init finished is carried out now.
            isinit = true;
            login(mActivity, loginCallback);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String s) {
            yyscSDKLog("初始化失败：" + s);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String s) {
            yyscSDKLog("登录成功");
            // The string from UC is forwarded as the usid for server verification; loginCallback
            // is only told about success after that round trip.
            senducLogin(s);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String s) {
            yyscSDKLog("登录失败：" + s);
            loginCallback.onFail(Constant.ERR_LOGIN, "登录失败：" + s);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            yyscSDKLog("登出成功");
            // Logout is reported as a failure with ERR_LOGOUT on the login callback, which is how
            // the game learns the session ended.
            loginCallback.onFail(Constant.ERR_LOGOUT, "登出成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            yyscSDKLog("登出失败");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo info) {
            yyscSDKLog("创建订单成功");
            Bundle extras = new Bundle();
            extras.putString("msg", "支付成功");
            // Reported to the game as a payment success as soon as UC raises this order event.
            payCallback.onSuccess(extras);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info) {
            yyscSDKLog("取消支付");
            payCallback.onFail(Constant.ERR_PAY_CANCEL, "取消支付");
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            yyscSDKLog("退出游戏");
            // Finishes the stored activity if one is set, then ends the whole process.
            if (mActivity != null) {
                mActivity.finish();
            }
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCancel() {
            yyscSDKLog("取消退出游戏");
        }

        private void yyscSDKLog(String s) {
            Log.i("yyscSDKLog", s);
        }
    };

    @Override
    public void init(Activity context, Boolean isDebug, Bundle configBundle, XYCallback callback) {
        // Keeps the activity for later UC callbacks and chooses XY or channel initialisation by
        // ChannelConfig.isXYPlat; the UC SDK itself is set up in onCreate.
        this.mActivity = context;
        if (ChannelConfig.isXYPlat) {
            XYUtils.xyInit(context, isDebug, configBundle);
        } else {
            XYUtils.channelInit(context, isDebug, configBundle);
        }
    }

    @Override
    public void onCreate(Activity context, Bundle extras) {
        ParamInfo gameParamInfo = new ParamInfo();
        // Integer.valueOf throws NumberFormatException when cAppId is not numeric, and that is not
        // caught here.
        gameParamInfo.setGameId(Integer.valueOf(ChannelConfig.cAppId));
        LogUtil.d("======.cAppId" + ChannelConfig.cAppId);
        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // If initSdk throws AliLackActivityException it is only printed; the receiver is still
            // registered, but with no init-success event isinit stays false.
            ucGameSdk.initSdk(context, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        ucGameSdk.registerSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        // Unregisters the same receiver instance registered in onCreate, so UC events stop
        // reaching this object.
        ucGameSdk.unregisterSDKEventReceiver(eventReceiver);
    }


    @Override
    public boolean onKeyDown(Activity context, int keyCode, KeyEvent event) {
        try {
            // Any key press opens the UC exit flow, whatever keyCode is; returning false leaves
            // the event unconsumed, and the exit events 15 and 16 carry the outcome.
            ucGameSdk.exit(context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed(Activity context) {
        try {
            ucGameSdk.exit(context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity context, XYCallback callback) {
        // The callback is saved even when the SDK is not ready, so the init-success handler can
        // reuse it.
        loginCallback = callback;
        try {
            if (isinit) {
                ucGameSdk.login(context, null);
            }
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(final Activity context, XYCallback callback) {
        // UC logout runs on the UI thread; the result arrives later through the receiver's logout
        // events, not through the callback passed here.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ucGameSdk.logout(context, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void recharge(final Activity context, Bundle payPurchase, final XYCallback payCallback) {
        // The field is replaced before the order request starts, so receiver pay events and
        // createPayReq report to this caller.
        this.payCallback = payCallback;
        String serversid = payPurchase.getString("sid", "");
        final String amount = payPurchase.getString("amount", "0");
        String cporderid = payPurchase.getString("order_id", "");
        final String uid = payPurchase.getString("uid", "");
        String role_name = payPurchase.getString("role_name", "");
        String product_id = payPurchase.getString("product_id", "");
        String desc = payPurchase.getString("extra1", "");
        String productName = payPurchase.getString("extra2", "");
        String gameuid = payPurchase.getString("game_uid", "");
        LogUtil.d("===role_id" + roleid);
        // Sends the purchase data with the stored roleid and accountId to ChannelPayUtil, which
        // returns the server order id used to build the UC pay request.
        ChannelPayUtil.getInstance().startPay(context, XYConfig.gameId, XYConfig.appId, uid, roleid, role_name, product_id, serversid, amount, cporderid, "uc", desc, productName, accountId,"com.kaichen.xyttlj.aligames",new XYCallback() {
            @Override
            public void onSuccess(Bundle data) {
                LogUtil.d("===result"+data);
                String orderId = data.getString("orderId");
                String sign = data.getString("sign");
                String notify_url=data.getString("notify_url");
                String callbackInfo="";
                // callbackInfo is a small JSON object, for example {"uid":"u1","roleId":"r9"},
                // which goes to UC as the pass-through value; if building it fails it stays an
                // empty string.
                JSONObject obj = new JSONObject();
                try {
                    //uid：游戏中CP用户的唯一标识;
                    obj.put("uid", uid);
                    //roleId：游戏中CP角色的id;
                    obj.put("roleId",roleid);
                    callbackInfo = obj.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The server orderId is passed as both cpOrderId and orderId, and notifyUrl is
                // passed empty.
                createPayReq(context,callbackInfo,amount,"",orderId,accountId,XYConfig.resourceId,orderId);
            }

            @Override
            public void onFail(int resultCode, String msg) {
                // Any failure from the order step is reported to the game as a signing error,
                // whatever code ChannelPayUtil gave.
                payCallback.onFail(Constant.ERR_PAY_SIGN, "获取支付参数失败");
            }
        });
    }

    /**
     * Assembles UC pay parameters, asks the pay server to sign them, and on a good reply adds the
     * returned sign and calls ucPay; on any failure it reports through the payCallback field.
     */
    private void createPayReq(final Activity context,String callbackInfo,String amount,String notifyUrl,String cpOrderId,String accountId,final String res_id,final String orderId) {
        final SDKParams sdkParams;
        /**
         * callbackInfo：透传参数
         * notifyUrl：充值通知结果回调地址，可为空
         * cpOrderId：CP自己系统的订单号
         * accountId: 平台用户ID
         * signType：签名方式，支持：MD5
         * amount：充值金额
         */
        Map<String,String> params = new HashMap<String,String>();
        params.put("callbackInfo",callbackInfo);
        params.put("notifyUrl",notifyUrl);
        params.put("amount",amount);
        params.put("cpOrderId",cpOrderId);
        params.put("accountId",accountId);
        params.put("signType","MD5");

        // sdkParams gets the same six entries as params; it is final because the network callback
        // adds the server's sign to it later.
        sdkParams = new SDKParams();
        Map<String, Object> toSignParams = new HashMap<>();
        toSignParams.putAll(params);
        sdkParams.putAll(toSignParams);

        // 待签名串交由服务器签名
        String cpKey = "";
        // The string from sign() is not a hash; it is the sorted, joined parameter string that the
        // server signs and returns.
        String sign = sign(params,cpKey);
        String timestamp = System.currentTimeMillis() + "";

        // These entries mirror the form fields posted below, minus sign, and are what getSignature
        // sorts and joins to form the request's own MD5 sign.
        List<String> paramsList = new ArrayList<>();

        paramsList.add("action=" + "ucxyysign");
        paramsList.add("resource_id=" + res_id);
        paramsList.add("pkg_name=" + XYConfig.packageName);
        paramsList.add("order_id=" + orderId);
        paramsList.add("timestamp=" + timestamp);
        paramsList.add("app_version=" + XYConfig.appVersion);
        paramsList.add("sign_data=" + sign);
        paramsList.add("sign_type=" + "MD5");

        Soul.loopPost("https://pay3.publisher.example/index.php")
                    .params("action", "ucxyysign")
                    .params("sign_type", "MD5")
                    .params("sign_data", sign)
                    .params("resource_id", res_id)
                    .params("order_id", orderId)
                    .params("pkg_name", XYConfig.packageName)
                    .params("timestamp", timestamp)
                    .params("app_version", XYConfig.appVersion + "")
                    .params("sign", MD5Utils.MD5(getSignature(paramsList)))
                    .execute(new JsonCallback<KingNetOrder>(new TypeToken<KingNetOrder>() {
                    }) {
                        @Override
                        public void onSuccess(Response<KingNetOrder> value) {
                            KingNetOrder orderInfo = value.body();
                            // Success requires code 0 and a data object; the server's sign
                            // completes the UC parameters before pay is invoked.
                            if (orderInfo.code == 0 && orderInfo.data != null) {
                                String sign = orderInfo.data.sign;
                                LogUtil.d("====" + sign);
                                sdkParams.put("sign", sign);
                                ucPay(context, sdkParams);
                            } else {
                                // A rejected signing request shows a short toast and fails the
                                // payment; a network error in onError only fails it.
                                Toast.makeText(context, "支付异常", Toast.LENGTH_SHORT).show();
                                payCallback.onFail(Constant.ERR_PAY_SIGN, "支付异常");
                            }
                        }

                        @Override
                        public void onError(Response<KingNetOrder> response) {
                            payCallback.onFail(Constant.ERR_PAY_SIGN, "支付异常");
                        }
                    });
        }

    /**
     * 根据UC-SDK接入文档中要求调用SDK提供的pay方法。
     * @param context:上下文
     * @param sdkParams:调用SDK所需的参数
     */
    private void ucPay(final Activity context, SDKParams sdkParams){
        try {
            // Every exception from pay is printed and swallowed, so the game hears about failures
            // only through later receiver events.
            UCGameSdk.defaultSdk().pay(context, sdkParams);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sorts the entries lexicographically in place, so for example action=... comes before
     * timestamp=..., joins them with '&', then appends a fixed key suffix with no separator; the
     * caller MD5-hashes the result.
     */
    private String getSignature(List<String> paramsList) {
        StringBuffer sb1 = new StringBuffer();
        //对paramsList进行字母升序
        Collections.sort(paramsList);


        for (int i = 0; i < paramsList.size(); i++) {
            sb1.append(paramsList.get(i));
            if (i != paramsList.size() - 1) {
                sb1.append("&");
            }
        }
        LogUtil.d("soul genSignature()方法中    加密前的支付参数" + sb1.toString());
        sb1.append("PAY_APP_KEY" + "&" + "PAY_SECRET_KEY");

        return sb1.toString();
    }

    /**
     * Walks the parameters in TreeMap key order, leaves out sign, signType and null values, and
     * concatenates key=value pairs with no separator; empty values such as notifyUrl still count.
     */
    private static String sign(Map<String,String> params , String cpKey) {
        TreeMap<String,String> paramsTree = new TreeMap<>(params);
        StringBuilder sb = new StringBuilder(1024);
        Set<Map.Entry<String,String>> entrys = paramsTree.entrySet();
        for(Map.Entry<String,String> m : entrys){
            if (!"sign".equals(m.getKey()) && !"signType".equals(m.getKey()) && null != m.getValue()) {
                sb.append(m.getKey());
                sb.append("=");
                sb.append(m.getValue());
            }
        }
        // Every '&' is removed, including any inside values, so accountId=a1 and amount=6 become
        // accountId=a1amount=6....
        final String stringUnsign = sb.toString().replaceAll("&", "");
        LogUtil.d("soul sign    加密前的支付参数" + stringUnsign);


        return stringUnsign;
    }

    @Override
    public void registerInfo(Activity context, Bundle userInfo) {
        // Registration is reported to Dana only for non-XY platforms; XY platforms report nothing
        // here.
        if (!ChannelConfig.isXYPlat) {
            XYUtils.sendDanaRegister(userInfo.getString("uid", ""), ChannelConfig.channelId + "", ChannelConfig.channelFlag);
        }
    }

    @Override
    public void createRoleInfo(Activity context, Bundle roleInfo) {
        // The first four values drive the Dana or XY create-role report, and the rest feed the UC
        // role submission.
        String roleuid = roleInfo.getString("uid", "");
        String rolesid = roleInfo.getString("sid", "");
        String roleroleId = roleInfo.getString("role_id", "");
        String rolerole_name = roleInfo.getString("role_name", "");

        if (!ChannelConfig.isXYPlat) {
            XYUtils.sendDanaCreateRole(roleuid, rolesid, ChannelConfig.channelId + "", ChannelConfig.channelFlag, roleroleId, rolerole_name);
        } else {
            XYUtils.XYCreateRole(context, newxyuid, rolesid, roleroleId, rolerole_name);
        }
        String serverName = roleInfo.getString("server_name", "");
        String zoneId = roleInfo.getString("sid", "");
        String roleName = roleInfo.getString("role_name", "");
        String roleLevel = roleInfo.getString("rank", "0");
        String vipLevel = roleInfo.getString("sociaty", "");
        // Stored for recharge, so creating a role makes that role the one charged.
        roleid = roleInfo.getString("role_id", "");
        String roleCreateTime = roleInfo.getString("role_create_time", "0");

        // 向UC SDK提交角色信息
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleid);
        sdkParams.put("roleName", roleName);
        // rank and role_create_time default to "0"; a non-numeric value makes Long.valueOf throw
        // NumberFormatException, which the catch blocks below do not handle.
        sdkParams.put("roleLevel", Long.valueOf(roleLevel));
        sdkParams.put("roleCTime", Long.valueOf(roleCreateTime));
        sdkParams.put("zoneId", zoneId);
        sdkParams.put("zoneName", serverName);
        try {
            ucGameSdk.submitRoleData(context, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadGameInfo(Activity context, Bundle roleInfo) {
        String uid = roleInfo.getString("uid", "");
        String sid = roleInfo.getString("sid", "");
        String serverName = roleInfo.getString("server_name", "");
        String zoneId = roleInfo.getString("sid", "");
        String roleName = roleInfo.getString("role_name", "");
        String roleLevel = roleInfo.getString("rank", "0");
        String vipLevel = roleInfo.getString("sociaty", "");
        roleid = roleInfo.getString("role_id", "");
        String roleCreateTime = roleInfo.getString("role_create_time", "0");

        // Game login goes to Dana with the raw role_id on non-XY platforms, or to XY login and
        // play logs using newxyuid from senducLogin.
        if (!ChannelConfig.isXYPlat) {
            XYUtils.sendDanaGameLogin(uid, sid, roleInfo.getString("role_id", ""), ChannelConfig.channelId + "", ChannelConfig.channelFlag);
        } else {
            XYUtils.XYLoginGame(newxyuid, sid);
            XYUtils.XYPlayLog(mActivity, newxyuid, sid, roleid, roleName, roleLevel);
        }


        // 向UC SDK提交角色信息
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleid);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", Long.valueOf(roleLevel));
        sdkParams.put("roleCTime", Long.valueOf(roleCreateTime));
        sdkParams.put("zoneId", zoneId);
        sdkParams.put("zoneName", serverName);
        try {
            ucGameSdk.submitRoleData(context, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upgradeRoleInfo(Activity context, Bundle roleInfo) {
        String serverName = roleInfo.getString("server_name", "");
        String zoneId = roleInfo.getString("sid", "");
        String roleName = roleInfo.getString("role_name", "");
        String roleLevel = roleInfo.getString("rank", "0");
        String vipLevel = roleInfo.getString("sociaty", "");
        roleid = roleInfo.getString("role_id", "");
        String roleCreateTime = roleInfo.getString("role_create_time", "0");

        // 向UC SDK提交角色信息
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleid);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", Long.valueOf(roleLevel));
        sdkParams.put("roleCTime", Long.valueOf(roleCreateTime));
        sdkParams.put("zoneId", zoneId);
        sdkParams.put("zoneName", serverName);
        try {
            ucGameSdk.submitRoleData(context, sdkParams);
            // The XY grade update runs only if submitRoleData returned without throwing, because
            // both calls share one try block.
            XYUtils.updateRoleGrade(context, newxyuid, zoneId, roleLevel);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }


    /**
     * These account and lifecycle hooks have empty bodies; of the lifecycle events, only onCreate,
     * onDestroy, onKeyDown and onBackPressed reach the UC SDK.
     */
    @Override
    public void floatBallLogout(Activity context, XYCallback callback) {

    }

    @Override
    public void floatBallSwitchAccount(Activity context, XYCallback callback) {

    }

    @Override
    public void switchAccount(Activity context, XYCallback callback) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {

    }

    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

}
