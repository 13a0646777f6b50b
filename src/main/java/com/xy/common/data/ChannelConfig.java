/*
 * Holds channel settings as process-wide static fields, plus KEY_* strings naming where each
 * setting is looked up. The KEY_ constants are final, but the value fields are mutable and hold
 * the literals shown until assigned, so every reader sees the latest assignment.
 */
package com.xy.common.data;

import android.text.TextUtils;

public class ChannelConfig {

    public static final String KEY_CHANNEL_APP_ID = "channel_app_id";

    public static final String KEY_CHANNEL_APP_KEY = "channel_app_key";

    public static final String KEY_CHANNEL_APP_SECRET = "channel_app_secret";

    public static final String KEY_CHANNEL_CP_ID = "channel_cp_id";

    public static final String KEY_CHANNEL_ID = "channel_id";

    public static final String KEY_CHANNEL_FLAG = "channel_flag";

    public static final String KEY_UID_FLAG = "uid_flag";

    public static final String KEY_PLATFORM_FLAG = "platform_flag";

    public static final String KEY_GAME_FLAG = "game_flag";

    public static final String KEY_IS_XY_PLAT = "is_xy_plat";

    public static final String KEY_GAME_PID = "game_pid";

    public static final String KEY_MERCHANT_NAME = "merchant_name";

    public static final String KEY_PUBLIC_KEY = "public_key";

    public static final String KEY_PAY_PUBLIC_KEY = "pay_public_key";

    public static final String KEY_RESOURCE_ID = "resource_id";

    public static final String KEY_EXCHANGE_RATE = "exchange_rate";

    public static final String KEY_PROUDCT_UNIT = "product_unit";

    public static final String KEY_XYPUSH_ID = "push_id";

    public static final String KEY_PAY_CALLBACK_URL = "cpCallback_url";
    public static final String KEY_B_KEY = "b_key";

    public static final String KEY_GDT_ID = "gdt_id";
    public static final String KEY_GDT_SEC = "gdt_sec";

    public static String merchantName = "merchantName";
    public static String cCpId = "cCpId";
    public static String cAppId = "cAppId";
    public static String cAppKey = "cAppKey";
    public static String cAppSecret = "cAppSecret";
    public static String platformFlag = "platformFlag";
    public static String channelId = "0";
    public static String gamePid = "0";
    /**
     * Starts at 0 until assigned, unlike the string fields, which start with non-empty literals.
     */
    public static int exchangeRate = 0;
    public static String product_unit = "product_unit";
    public static boolean isXYPlat = true;
    public static String cpCallbackUrl = "cpCallbackUrl";
    public static String resourceId = "resourceId";
    public static String uidFlag = "uidFlag";
    public static String channelFlag = "channelFlag";
    public static String gameFlag = "gameFlag";
    public static String cPayPublicKey = "cPayPublicKey";
    public static String cPublicKey = "cPublicKey";
    public static String pushId = "";
    public static String bKEY = "B_KEY";


    public static String gdtId = "";

    public static String gdtSec = "";

    public static String isInit = "";

    /**
     * True only when both gdtId and gdtSec are non-empty; TextUtils.isEmpty also treats null as
     * empty. Both start as "", so this stays false until both are set.
     */
    public static boolean isGDT(){
        if (!TextUtils.isEmpty(gdtId) && !TextUtils.isEmpty(gdtSec)){
            return true;
        }
        return false;
    }

}
