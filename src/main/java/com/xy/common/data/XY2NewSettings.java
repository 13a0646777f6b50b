/*
 * Gson model of four string settings, each field named exactly as its JSON key; absent keys leave
 * the fields null.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class XY2NewSettings {
    @SerializedName("agreementSet")
    public String  agreementSet;
    @SerializedName("agreementUrl")
    public String  agreementUrl;
    @SerializedName("privacyUrl")
    public String  privacyUrl;
    @SerializedName("guideUrl")
    public String  guideUrl;
}
