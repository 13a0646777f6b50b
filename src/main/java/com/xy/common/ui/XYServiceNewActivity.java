package com.xy.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.common.util.ResourcesId;

/**
 * The help / customer-service screen.
 */
public class XYServiceNewActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getResourcesId(this, "layout", "xyyou_activity_notice"));
        TextView title = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_title"));
        title.setText(ResourcesId.getResourcesId(this, "string", "xyyou_title_service"));
        TextView text = (TextView) findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_text"));
        text.setText(ResourcesId.getResourcesId(this, "string", "xyyou_text_service"));
        findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_notice_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
