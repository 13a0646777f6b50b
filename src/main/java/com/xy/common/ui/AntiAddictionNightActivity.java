package com.xy.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.common.util.AppUtil;
import com.xy.common.util.ResourcesId;

/**
 * The night-time anti-addiction notice; its button ends the game.
 */
public class AntiAddictionNightActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_notice"));
        TextView title = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_title"));
        title.setText(ResourcesId.getResourcesId(this, "string", "xyyou_title_anti_addiction"));
        TextView text = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_text"));
        text.setText(ResourcesId.getResourcesId(this, "string", "xyyou_text_anti_addiction_night"));
        TextView button = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_button"));
        button.setText(ResourcesId.getResourcesId(this, "string", "xyyou_exit_game"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.exit(AntiAddictionNightActivity.this);
            }
        });
    }
}
