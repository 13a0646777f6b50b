/*
 * Shows the guide text passed in the MESSAGE extra; if the extra is missing, the text is empty.
 */
package com.xy.common.ui;

import android.os.Bundle;

/**
 * The game guide as text: the "MESSAGE" extra (XYUtils.showRaiders2).
 */
public class XYRaiders2Activity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotice("xyyou_title_raiders", getIntent().getStringExtra("MESSAGE"));
    }
}
