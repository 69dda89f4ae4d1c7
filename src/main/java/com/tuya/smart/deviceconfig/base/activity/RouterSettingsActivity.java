/*
 * A router settings page with two actions. "Try again" restarts device configuration in
 * DeviceQRCodeConfigActivity and records step 7. The contact text opens the help link in
 * ConfigDeviceWebViewActivity. Neither action finishes this activity, so back returns here.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;

import unnamed.BaseActivity;
import unnamed.ConfigTracker;
import unnamed.R;

public class RouterSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_router_settings);
        initToolbar();
        setupViews();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_router_settings_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void setupViews() {
        // Try again button
        findViewById(R.id.lb_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // 启动设备配网流程
                Intent intent = new Intent(RouterSettingsActivity.this, DeviceQRCodeConfigActivity.class);
                // The configuration activity is started on top of this one, and the step is
                // recorded after startActivity returns.
                startActivity(intent);
                // 追踪配网步骤7
                ConfigTracker.trackStep(7);
            }
        });

        // Contact link
        findViewById(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Open link in web view
                String link = getString(R.string.ty_gold_pig_link);
                // The same resource link that ResetMonitorActivity opens.
                openInWebView(RouterSettingsActivity.this, link);
            }
        });
    }

    /**
     * Builds the same intent as ResetMonitorActivity.openInWebView: Login false, Refresh true,
     * Toolbar true, and the address under "Uri". The target is started from the activity passed
     * in.
     */
    public void openInWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "RouterSettingsActivity";
    }
}
