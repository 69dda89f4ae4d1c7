/*
 * Reuses the shared message layout with its Next button hidden and fills the message with the
 * paired device's name, looked up in the home SDK's data cache by the "devId" extra. It then posts
 * DevConfigBackEvent on the SDK event bus for the set-up pages that listen for it.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.BaseActivity;
import unnamed.DevConfigBackEvent;
import unnamed.R;

/**
 * End of the set-up: names the monitor that was paired ("devId") and closes the set-up pages.
 */
public class BabyProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_message);
        initToolbar();
        findViewById(R.id.tv_next).setVisibility(View.GONE);
        // A missing or unknown id gives a null bean, which becomes an empty name in the message
        // rather than a crash.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        ((TextView) findViewById(R.id.tv_message)).setText(getString(R.string.config_baby_profile_tip,
                device == null ? "" : device.getName()));
        // Posted once per onCreate, so a recreated activity posts it again.
        TuyaSdk.getEventBus().post(new DevConfigBackEvent());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_baby_profile_title);
    }
}
