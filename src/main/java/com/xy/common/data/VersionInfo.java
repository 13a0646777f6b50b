/*
 * Gson model of version data: a numeric versionCode, a versionName string and a download string.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    public @SerializedName("versionCode") int versionCode;
    public @SerializedName("versionName") String versionName;
    public @SerializedName("download") String download;
}
