/*
 * Shows a fixed tip on the shared message layout; Next forwards the "type" extra it was started
 * with, unchanged, to EnterNetworkDetailsActivity, so the set-up type travels along the chain of
 * pages.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.BaseActivity;
import unnamed.R;

/**
 * Tells the user to bring the phone near the monitor; Next opens the Wi-Fi details page with the
 * chosen "type".
 */
public class ConnectMonitorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_message);
        initToolbar();
        ((TextView) findViewById(R.id.tv_message)).setText(R.string.config_connect_monitor_tip);
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap to the view tracker before navigating, as the other set-up click
                // handlers do.
                ViewTrackerAgent.onClick(v);
                Intent intent = new Intent(ConnectMonitorActivity.this, EnterNetworkDetailsActivity.class);
                // Read from this activity's intent at click time; if the extra is absent, null is
                // passed on.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                // This page is not finished, so it stays on the back stack and Back from the next
                // page returns here.
                startActivity(intent);
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_connect_monitor_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }
}
