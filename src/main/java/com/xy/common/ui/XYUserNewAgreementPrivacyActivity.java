package com.xy.common.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xy.common.util.ResourcesId;
import com.xy.common.util.XYUtils;

/**
 * The terms in a WebView: the privacy policy for extra "code" = "1", else the user agreement.
 */
public class XYUserNewAgreementPrivacyActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_web"));
        boolean privacy = "1".equals(getIntent().getStringExtra("code"));
        TextView title = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_web_title"));
        title.setText(ResourcesId.getResourcesId(this, "string", privacy ? "xyyou_title_privacy" : "xyyou_title_user_agreement"));
        findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_web_page"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(privacy ? XYUtils.privacyUrl : XYUtils.agreementUrl);
    }
}
