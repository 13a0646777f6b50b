/*
 * Base for the SDK's simple screens. Subclasses call showNotice or showWeb from onCreate, after
 * super.onCreate, to inflate one of two layouts, fill in the title and hook up closing. Views,
 * strings and layouts are all found by name at run time through resId, so the layouts must contain
 * the exact ids named here.
 */
package com.xy.common.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xy.common.util.ResourcesId;

/**
 * The base of the SDK's screens, with the set-up their two shared layouts need.
 */
public class BaseControlActivity extends Activity {

    /**
     * One listener shared by both layouts; it ends only this activity.
     */
    private final View.OnClickListener close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    protected int resId(String type, String name) {
        return ResourcesId.getResourcesId(this, type, name);
    }

    /**
     * Shows xyyou_activity_notice with the titled text; returns its button, which closes the screen.
     */
    protected TextView showNotice(String titleName, CharSequence text) {
        // setContentView must come first, or the findViewById calls below return null.
        setContentView(resId("layout", "xyyou_activity_notice"));
        ((TextView) findViewById(resId("id", "xyyou_tv_notice_title"))).setText(resId("string", titleName));
        ((TextView) findViewById(resId("id", "xyyou_tv_notice_text"))).setText(text);
        TextView button = findViewById(resId("id", "xyyou_tv_notice_button"));
        button.setOnClickListener(close);
        return button;
    }

    /**
     * Shows xyyou_activity_web with the title and a close button; links open in its WebView.
     */
    protected WebView showWeb(String titleName) {
        setContentView(resId("layout", "xyyou_activity_web"));
        ((TextView) findViewById(resId("id", "xyyou_tv_web_title"))).setText(resId("string", titleName));
        findViewById(resId("id", "xyyou_tv_web_close")).setOnClickListener(close);
        WebView webView = findViewById(resId("id", "xyyou_web_page"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link taps would be handed to another app instead of loading in
        // this WebView.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
