/*
 * Process-wide holder of static settings and device, app and user values that any class can read
 * and overwrite. Nothing here guards concurrent access, so values written on one thread are plain
 * field stores seen by others without synchronization. The final keys stay fixed, while every
 * other field, including the string constants below, can be reassigned at run time.
 */
package com.xy.common.data;

import com.xy.common.callback.XY2UserAgreementCallback;

public class XYConfig {
    public static final String KEY_GINGER = "ginger";

    public static final String KEY_HAS_PRIVACY = "has_privacy";
    public static final String KEY_IS_INIT = "is_init";
    public static final String KEY_IS_NEWFAINIT = "is_fainit";
    /**
     * Both flags start false in every new process, since static fields are not persisted.
     */
    public static boolean isInit = false;
    public static boolean isFaInit = false;
    /**
     * Unlike the final KEY_ strings, these are not final, so an assignment elsewhere changes the
     * value for all readers.
     */
    public static String ACTION_ACTIVITY_CONTROL = "activity_control";
    public static String CONTROL_CLOSE_ALL = "close_all";
    public static String ginger = "";

    public static String CHANNEL_KEY = "xyychannel";
    public static String AES_KEY = "YOUR_AES_KEY";
    public static String AES_KEY_New = "YOUR_AES_KEY_NEW";
    public static String A_KEY = "YOUR_A_KEY";
    public static String B_KEY = "YOUR_B_KEY";
    public static String verify_KEY = "YOUR_VERIFY_KEY";
    public static String KELE_KEY = "YOUR_KELE_KEY";
    public static String ANJIUAES_KEY = "YOUR_ANJIU_AES_KEY";
    public static String DANA_KEY = "YOUR_DANA_KEY";
    public static String YWAES_KEY = "YOUR_YW_AES_KEY";
    public static String LINXIAO_KEY = "YOUR_LINXIAO_KEY";
    public static String QIAAES_KEY = "YOUR_QIA_AES_KEY";
    public static String TQAES_KEY = "YOUR_TQ_AES_KEY";

    public static String STRING_APPKEY = "XOPENSDK_APPKEY";
    public static String STRING_AID = "AID";

    public static final String KEY_GAME_ID = "gameId";
    public static String gameId = "";
    public static String desginId = "";
    public static String resourceId = "";

    public static String carrier = "";
    public static String netType = "";

    public static String packageName = "";
    /**
     * The int version fields default to 0 until assigned, which callers cannot tell apart from a
     * real version of 0.
     */
    public static int sdkVersion;
    public static String sdkVersionName = "";
    public static int appVersion;
    public static String appVersionName = "";

    public static String pf_channleId = "";
    public static String aid = "";
    public static String appId = "";
    public static String uid = "";

    public static String model = "";
    public static String mfr = "";
    public static String release = "";
    public static String res = "";
    public static String mac = "";
    public static String bdVid = "";
    public static String oaid = "";
    public static String huawei_appid = "";
    public static String huawei_callback = "";
    public static String huawei_ext = "";

    /**
     * Null until assigned; callers must check before invoking it.
     */
    public static XY2UserAgreementCallback xy2UserAgreementCallback;

    public static String imei = "";
}
