/*
 * Reads values the install carries outside normal settings: tags packed into APK entry names under
 * META-INF, marker-wrapped tags on the clipboard, and the current network and SIM operator.
 * getAPPKEY and getAID scan the same XYConfig.CHANNEL_KEY prefix, so one entry supplies both; with
 * CHANNEL_KEY ch, an entry META-INF/ch_k1_a9 gives app key k1 and id a9. The APK is reopened and
 * scanned on every call and nothing is cached. getBDVID is the only method that writes shared
 * state, XYConfig.bdVid.
 */
package com.xy.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xy.common.data.XYConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaUtils {

    public static String getAPPKEY(Context context) {
        return getAppKeyFromApk(context, XYConfig.CHANNEL_KEY);
    }

    public static String getAID(Context context) {
        return getChannelFromApk(context, XYConfig.CHANNEL_KEY);
    }

    /**
     * Puts the first clipboard tag (see getClip) into XYConfig.bdVid; without one it stays as it was.
     */
    public static void getBDVID(Context context) {
        // getPrimaryClip can return null, for example when the app lacks input focus on newer
        // Android versions; getClip then returns an empty list here.
        ArrayList<String> clips = getClip(context);
        if (clips.size() > 0) {
            // Only the first tag is used: with clipboard tags abc and def, bdVid becomes abc.
            XYConfig.bdVid = clips.get(0);
        }
    }

    /**
     * Returns the second "_" field of the first APK entry whose path starts with "META-INF/"+name.
     * For example, "META-INF/tag_abc_xyz" gives "abc". Returns "" when the APK can't be opened,
     * nothing matches, or there are fewer than three fields. Any "_" inside name itself shifts the
     * fields.
     */
    private static String getAppKeyFromApk(Context context,String name) {
        String appkey = "";
        // sourceDir is the path of the installed base APK, which ZipFile can open directly.
        String sourceDir = context.getApplicationInfo().sourceDir;
        // No separator follows name, so name ch also matches META-INF/chan_k1_a9, which still
        // yields k1.
        String apkTagStart = "META-INF/"+name;
        ZipFile zipFile = null;
        String res = "";
        try {
            zipFile = new ZipFile(sourceDir);
            // Entries come in the order of the zip's central directory, and that order decides
            // which match is first.
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry element = (ZipEntry) enumeration.nextElement();
                String elementName = element.getName();
                // This is a prefix match, and the first hit in zip order wins. Later matching
                // entries are ignored.
                if (elementName.startsWith(apkTagStart)) {
                    res = elementName;
                    break;
                }
            }

        } catch (IOException e) {
            // An unreadable APK leaves res empty, so the method returns "" rather than failing.
            e.printStackTrace();
        }finally {
            // Closing in finally releases the APK file even when reading the entries throws.
            if (zipFile!=null){
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // When nothing matched, res is "", which splits into one element, so "" is returned.
        String[]  strs = res.split("_");
        // split drops trailing empty fields, so META-INF/tag_abc_ yields only two fields and
        // returns "". META-INF/tag__xyz keeps the empty middle field, so it gives "" here but xyz
        // from getChannelFromApk.
        if (strs != null && strs.length >=3)
        {
            appkey = strs[1];
        }
        return appkey;
    }

    /**
     * Does the same scan as getAppKeyFromApk but returns the third field. "META-INF/tag_abc_xyz"
     * gives "xyz", and extra fields are dropped: "META-INF/tag_abc_xyz_1" still gives "xyz".
     */
    private static String getChannelFromApk(Context context,String name) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String apkTagStart = "META-INF/"+name;
        ZipFile zipFile = null;
        String res = "";
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry element = (ZipEntry) enumeration.nextElement();
                String elementName = element.getName();
                if (elementName.startsWith(apkTagStart)) {
                    res = elementName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (zipFile!=null){
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The prefix is part of field 0, e.g. META-INF/ch in META-INF/ch_k1_a9.
        String[]  strs = res.split("_");
        if (strs != null && strs.length >=3)
        {
            channel = strs[2];
        }
        return channel;
    }

    /**
     * Returns "WIFI", "2G", "3G", "4G" or the raw subtype name. Returns "" when there is no
     * connected network or the connection is neither WiFi nor mobile.
     */
    public static String GetNetworkType(Context context) {
        String strNetworkType = "";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission; without it, this call throws
        // SecurityException.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is present but still connecting counts as no network.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String _strSubTypeName = networkInfo.getSubtypeName();
                int networkType = networkInfo.getSubtype();
                // The subtype constant is checked first. The subtype name is only looked at for
                // codes not listed here, such as NETWORK_TYPE_NR.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    // Mobile subtypes not listed above fall through to this name check. An
                    // unrecognised name is returned unchanged.
                    default:
                        // equalsIgnoreCase, so wcdma and WCDMA both count as 3G.
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || _strSubTypeName.equalsIgnoreCase("WCDMA")
                                || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        } else {
                            strNetworkType = _strSubTypeName;
                        }
                        break;
                }
            }
        }
        return strNetworkType;
    }

    /**
     * getSimOperator gives the SIM's MCC+MNC digits. Only these five codes are mapped; no SIM or
     * any other code returns "UNKNOWN".
     */
    public static String getOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        if (operator != null) {
            // Exact matches only: a longer code that starts with one of these still reads as
            // UNKNOWN.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return "CMCC";
            } else if (operator.equals("46001")) {
                return "CUCC";
            } else if (operator.equals("46003")) {
                return "CTCC";
            }
        }
        return "UNKNOWN";
    }

    // 工具类，获取剪切板的文本
    public static ArrayList<String> getClip(Context context) {
        // Keeps only items wrapped as "kyxy::...::kyxy", with the markers stripped:
        // "kyxy::abc::kyxy" gives "abc". Duplicates are kept once, in clipboard order. An empty
        // clipboard returns an empty list.
        ArrayList<String> datas = new ArrayList<>();
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        if ((clip != null) && (clip.getItemCount() > 0)) {
            for (int i = 0; i < clip.getItemCount(); i ++) {
                try{
                    // An item without text throws here. The catch skips just that item, and the
                    // loop goes on.
                    String copy_text = clip.getItemAt(i).getText().toString();
                    // Both markers must be present. kyxy::abc without the closing marker is
                    // skipped, while kyxy::::kyxy passes and yields an empty tag.
                    if(copy_text.startsWith("kyxy::")
                            && copy_text.endsWith("::kyxy"))
                    {
                        // replace removes every occurrence, not only the outer markers:
                        // "kyxy::a::kyxyb::kyxy" gives "ab".
                        copy_text = copy_text.replace("kyxy::", "")
                                .replace("::kyxy", "");
                        // contains compares by text, so each tag keeps the position of its first
                        // occurrence.
                        if (!datas.contains(copy_text))
                            datas.add(copy_text);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return datas;
    }


    /**
     * Same as getClip(Context), but with caller-given markers. Every occurrence of start and end
     * is removed, including ones inside the text.
     */
    public static ArrayList<String> getClip(Context context,String start,String end) {
        ArrayList<String> datas = new ArrayList<>();
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Same clipboard source and null handling as getClip(Context).
        ClipData clip = clipboard.getPrimaryClip();
        if ((clip != null) && (clip.getItemCount() > 0)) {
            for (int i = 0; i < clip.getItemCount(); i ++) {
                try{
                    // An item without text, or a null start or end, throws inside the try, and
                    // only that item is skipped.
                    String copy_text = clip.getItemAt(i).getText().toString();
                    // With start [ and end ], the item [x] gives x and [x][y] gives xy.
                    if(copy_text.startsWith(start) && copy_text.endsWith(end))
                    {
                        copy_text = copy_text.replace(start, "")
                                .replace(end, "");
                        if (!datas.contains(copy_text))
                            datas.add(copy_text);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return datas;
    }
}
