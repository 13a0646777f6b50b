package com.xy.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.common.util.ResourcesId;

/**
 * The game guide as text: the "MESSAGE" extra (XYUtils.showRaiders2).
 */
public class XYRaiders2Activity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_notice"));
        TextView title = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_title"));
        title.setText(ResourcesId.getResourcesId(this, "string", "xyyou_title_raiders"));
        TextView text = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_text"));
        text.setText(getIntent().getStringExtra("MESSAGE"));
        findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
