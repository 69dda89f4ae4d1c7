/*
 * Guides the user to turn the monitor on. The continue button and the toolbar's Next both open
 * FirmwareVersionConfirmActivity, while the fourth tip text opens ResetMonitorActivity. Like
 * FirmwareVersionConfirmActivity, it listens on the SDK event bus between onCreate and onDestroy
 * and finishes on DevConfigBackEvent. One such event therefore closes both screens if both are
 * still alive.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.event.PageCloseEvent;

import unnamed.BaseActivity;
import unnamed.DevConfigBackEvent;
import unnamed.R;

public class TurnMonitorOnActivity extends BaseActivity implements View.OnClickListener, PageCloseEvent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_turn_monitor_on);
        initToolbar();
        setupViews();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_turn_monitor_on_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void setupViews() {
        LoadingButton button = findViewById(R.id.status_light_option);
        // The label is set in code, replacing any text the layout gives the loading button.
        button.setText(getString(R.string.config_gold_pig_continue));
        button.setOnClickListener(this);
        findViewById(R.id.tv_tips4).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click is tracked first; ids other than the three bound in setupViews do nothing.
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.status_light_option) {
            // 进入固件版本确认页面
            navigateToFirmwareConfirm();
        } else if (id == R.id.tv_tips4) {
            // 进入重置引导页面
            navigateToResetMonitor();
        } else if (id == R.id.tv_next) {
            // Next按钮 - 进入固件版本确认页面
            navigateToFirmwareConfirm();
        }
    }

    /**
     * Two click targets share this method, so changes to the confirm navigation only need to be
     * made here.
     */
    private void navigateToFirmwareConfirm() {
        startActivity(new Intent(this, FirmwareVersionConfirmActivity.class));
    }

    private void navigateToResetMonitor() {
        startActivity(new Intent(this, ResetMonitorActivity.class));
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
        return "TurnMonitorOnActivity";
    }
}
