/*
 * Reads values encoded in the name of a META-INF entry of the installed APK whose name starts with
 * META-INF/xyychannel. The entry name is split on underscores: getAppKey returns the second
 * segment and getChannel the third. Both return "" when no entry matches, the APK cannot be read,
 * or the name has fewer than three segments.
 */
package com.xy.common.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道号工具类
 */
public class ChannelUtil {
    //渠道文件在 META-INF 中的名称前缀
    @SuppressWarnings("FieldCanBeLocal")
    private static final String CHANNEL_KEY = "xyychannel";

    /**
     * 从 APK 中获取渠道号
     *
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        return getChannelFromApk(context, CHANNEL_KEY);
    }

    public static String getAppKey(Context context) {
        return getAppKeyFromApk(context, CHANNEL_KEY);
    }

    /**
     * 从 APK 中读取 App_key
     */
    private static String getAppKeyFromApk(Context context, String channelKey) {
        String appKey = "";
        // sourceDir is the path of the installed APK, which is opened as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String key = "META-INF/" + channelKey;
        String key_channel = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry, in archive order, is used.
                if (entryName.startsWith(key)) {
                    key_channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: META-INF/xyychannel_abc_def splits into META-INF/xyychannel, abc and def,
        // giving appKey abc. An empty key_channel splits into one empty string and fails the
        // length check.
        String[] split = key_channel.split("_");
        if (split != null && split.length >= 3) {
            appKey = split[1];
        }

        return appKey;
    }

    /**
     * 从 APK 中读取渠道号
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String key = "META-INF/" + channelKey;
        String key_channel = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    key_channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Uses the same split as getAppKeyFromApk; index 2 is the channel, def in that example.
        String[] split = key_channel.split("_");
        if (split != null && split.length >= 3) {
            channel = split[2];
        }

        return channel;
    }
}
