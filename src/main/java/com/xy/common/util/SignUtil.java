/*
 * Builds the pay signature: entries are sorted by key, null values are dropped, the rest are
 * joined as key=value with &, ChannelConfig.bKEY is appended, and MD5Utils hashes the result.
 */
package com.xy.common.util;

import com.xy.common.data.ChannelConfig;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * MD5 of "k1=v1&k2=v2..." over the entries with a non-null value, sorted by key, followed
     * directly by ChannelConfig.bKEY.
     */
    public static String getPaySign(Map<String, String> data) {
        StringBuilder sb = new StringBuilder();
        // For {b=2, a=1, c=null} the text is "a=1&b=2" followed directly by bKEY; an empty map
        // hashes bKEY alone.
        for (Map.Entry<String, String> entry : new TreeMap<>(data).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5Utils.MD5(sb.append(ChannelConfig.bKEY).toString());
    }
}
