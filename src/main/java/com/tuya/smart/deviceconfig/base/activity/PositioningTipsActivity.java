/*
 * A static page that shows positioning tips from its layout, with a title and a back arrow icon.
 * It attaches no click handlers of its own.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.R;

public class PositioningTipsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_positioning_tips);
        initToolbar();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_positioning_tips_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    @Override
    public String getPageName() {
        return "PositioningTipsActivity";
    }
}
