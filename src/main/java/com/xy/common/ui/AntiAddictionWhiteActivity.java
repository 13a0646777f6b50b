/*
 * Shows the xyyou_text_anti_addiction_white text. The button keeps the close listener from
 * showNotice and only gets a new label.
 */
package com.xy.common.ui;

import android.os.Bundle;

/**
 * The anti-addiction notice; its button only closes it.
 */
public class AntiAddictionWhiteActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotice("xyyou_title_anti_addiction", getText(resId("string", "xyyou_text_anti_addiction_white")))
                .setText(resId("string", "xyyou_know"));
    }
}
