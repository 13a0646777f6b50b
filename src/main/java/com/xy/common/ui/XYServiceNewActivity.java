/*
 * Shows the fixed service text from xyyou_text_service in the notice layout; its button only
 * closes the screen.
 */
package com.xy.common.ui;

import android.os.Bundle;

/**
 * The help / customer-service screen.
 */
public class XYServiceNewActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotice("xyyou_title_service", getText(resId("string", "xyyou_text_service")));
    }
}
