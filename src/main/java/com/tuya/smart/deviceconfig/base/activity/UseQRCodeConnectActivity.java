/*
 * Hosts a CameraBindDeviceFragment whose arguments are built from intent extras, with the
 * toolbar's Next view hidden.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.base.fragment.CameraBindDeviceFragment;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BaseFragmentActivity;
import unnamed.R;

public class UseQRCodeConnectActivity extends BaseFragmentActivity {

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_use_qr_code_connect_title);
        // Hide the Next button
        findViewById(R.id.tv_next).setVisibility(View.GONE);
    }

    @Override
    public BaseFragment createFragment() {
        CameraBindDeviceFragment fragment = new CameraBindDeviceFragment();

        Bundle args = new Bundle();
        // The incoming keys differ from the outgoing ones: "extra_key_ssid", "extra_key_pwd" and
        // "extra_key_token" become the INTENT_CONFIG_DEV_* keys the fragment receives. Unlike the
        // other QR screens, no "type" argument is passed.
        args.putString("INTENT_CONFIG_DEV_SSID",  getIntent().getStringExtra("extra_key_ssid"));
        args.putString("INTENT_CONFIG_DEV_PASSWORD",getIntent().getStringExtra("extra_key_pwd"));
        args.putString("INTENT_CONFIG_DEV_TOKEN", getIntent().getStringExtra("extra_key_token"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startWifiSearch() {
    }

}
