/*
 * Opens the privacy or user-agreement URL from XYUtils in the web layout.
 */
package com.xy.common.ui;

import android.os.Bundle;

import com.xy.common.util.XYUtils;

/**
 * The terms in a WebView: the privacy policy for extra "code" = "1", else the user agreement.
 */
public class XYUserNewAgreementPrivacyActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, or any value other than "1", selects the user agreement.
        boolean privacy = "1".equals(getIntent().getStringExtra("code"));
        showWeb(privacy ? "xyyou_title_privacy" : "xyyou_title_user_agreement")
                .loadUrl(privacy ? XYUtils.privacyUrl : XYUtils.agreementUrl);
    }
}
