package com.xy.common.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xy.common.util.ResourcesId;
import com.xy.common.util.XYUtils;

/**
 * The game guide: the configured guide page in a WebView.
 */
public class XYRaidersActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_web"));
        TextView title = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_web_title"));
        title.setText(ResourcesId.getResourcesId(this, "string", "xyyou_title_raiders"));
        findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_web_page"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Without the SDK's settings there is no guide URL; the page stays empty.
        if (XYUtils.settings != null) {
            webView.loadUrl(XYUtils.settings.guideUrl);
        }
    }
}
