/*
 * A troubleshooting page whose single option closes it with finish, returning to whichever screen
 * started it.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.BaseActivity;
import unnamed.R;

public class TroubleshootActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_troubleshoot);
        initToolbar();
        setupViews();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_use_qr_code_troubleshoot);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void setupViews() {
        findViewById(R.id.status_light_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before finish, so it is recorded even though the page is
                // leaving.
                ViewTrackerAgent.onClick(v);
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return "TroubleshootActivity";
    }
}
