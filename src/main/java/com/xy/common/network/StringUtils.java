/*
 * Builds and reads the encrypted query strings the SDK exchanges. AESencryption packs a parameter
 * list into t and o, and AESdecrypt recovers o when given the same t and key; both go through
 * AESUtil.
 */
package com.xy.common.network;

import android.content.Context;

import com.xy.common.util.AESUtil;

import java.net.URLEncoder;

public class StringUtils {

    /**
     * Returns url + "?t=<seconds>&o=<encrypted params>": the params (leading '&' dropped) are
     * encrypted with key and t as iv, then URL-encoded. Callers may append more "&k=v".
     */
    public static String AESencryption(Context context, StringBuilder params, String url, String key) {
        // Seconds since the epoch as decimal text. AESUtil pads it with '0' to 16 bytes for the
        // iv, so the receiver needs t to decrypt o.
        String t = System.currentTimeMillis() / 1000 + "";
        String s = params.toString();
        if (s.startsWith("&")) {
            s = s.substring(1);
        }
        String o = "";
        try {
            // Base64 output can hold +, / and =, which must be URL-encoded to stay intact in a
            // query. If encryption throws, o stays empty and the URL is still returned with o=.
            o = URLEncoder.encode(AESUtil.Encrypt(s, key, t), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url + "?t=" + t + "&o=" + o;
    }

    /**
     * The plain text of o (encrypted with key and t as iv), or null when it can't be decrypted.
     */
    public static String AESdecrypt(String o, String t, String key) {
        try {
            // o must be plain Base64, already URL-decoded; a wrong key or t usually ends in the
            // catch below.
            return AESUtil.Decrypt(o, key, t);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
