/*
 * Opens the guide page from XYUtils.settings.guideUrl in the SDK's web layout, with the title and
 * close button from BaseControlActivity.
 */
package com.xy.common.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.xy.common.util.XYUtils;

/**
 * The game guide: the configured guide page in a WebView.
 */
public class XYRaidersActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = showWeb("xyyou_title_raiders");
        // Without the SDK's settings there is no guide URL; the page stays empty.
        if (XYUtils.settings != null) {
            webView.loadUrl(XYUtils.settings.guideUrl);
        }
    }
}
