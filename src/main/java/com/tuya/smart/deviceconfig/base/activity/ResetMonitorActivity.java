/*
 * A reset guidance page whose only option opens a help link, taken from a string resource, in
 * ConfigDeviceWebViewActivity.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.BaseActivity;
import unnamed.R;

public class ResetMonitorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_reset_monitor);
        initToolbar();
        setupViews();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_reset_monitor_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void setupViews() {
        findViewById(R.id.status_light_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Open link in web view
                String link = getString(R.string.ty_gold_pig_link);
                openInWebView(ResetMonitorActivity.this, link);
            }
        });
    }

    /**
     * Builds the intent from the given activity rather than this one, with three boolean flags and
     * the address under "Uri". RouterSettingsActivity builds the identical intent, so changes to
     * these extras belong in both places.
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
        return "ResetMonitorActivity";
    }
}
