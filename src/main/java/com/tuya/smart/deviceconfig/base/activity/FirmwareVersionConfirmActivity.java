/*
 * Lets the user choose between updating firmware and continuing setup; both options open
 * ConnectMonitorActivity, with "type" set to "updateType" or "configType". The activity registers
 * on the SDK event bus in onCreate and unregisters in onDestroy. It finishes when a
 * DevConfigBackEvent is delivered, so the flow can close it from elsewhere.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;

import unnamed.BaseActivity;
import unnamed.DevConfigBackEvent;
import unnamed.R;

public class FirmwareVersionConfirmActivity extends BaseActivity implements View.OnClickListener, PageCloseEvent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_firmware_version_confirm);
        initToolbar();
        setupClickListeners();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_firmware_version_confirm);
        // The Next view is looked up here, so the content view must already be set; onCreate calls
        // setContentView before initToolbar.
        findViewById(R.id.tv_next).setVisibility(View.GONE);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void setupClickListeners() {
        View userUpgradeOption = findViewById(R.id.option_goto_update);
        View startUpgradeOption = findViewById(R.id.status_light_option_continue);
        userUpgradeOption.setOnClickListener(this);
        startUpgradeOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.option_goto_update) {
            navigateToConnectMonitor("updateType");
        } else if (id == R.id.status_light_option_continue) {
            navigateToConnectMonitor("configType");
        }
    }

    /**
     * Later screens read the chosen type: UseQRCodeActvity starts an update only for "updateType"
     * and starts configuration for anything else.
     */
    private void navigateToConnectMonitor(String type) {
        Intent intent = new Intent(this, ConnectMonitorActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onEvent(DevConfigBackEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public String getPageName() {
        return "FirmwareVersionConfirmActivity";
    }
}
