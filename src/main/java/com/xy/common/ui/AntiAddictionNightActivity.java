/*
 * A notice screen whose single button quits the whole app rather than closing the screen.
 */
package com.xy.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.common.util.AppUtil;

/**
 * The night-time anti-addiction notice; its button ends the game.
 */
public class AntiAddictionNightActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView button = showNotice("xyyou_title_anti_addiction", getText(resId("string", "xyyou_text_anti_addiction_night")));
        button.setText(resId("string", "xyyou_exit_game"));
        // Replaces the close listener that showNotice attached, so the button no longer just
        // finishes this activity.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.exit(AntiAddictionNightActivity.this);
            }
        });
    }
}
