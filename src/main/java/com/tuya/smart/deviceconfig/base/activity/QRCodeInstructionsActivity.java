/*
 * Hosts a CameraConnectHelpFragment built from the Wi-Fi details that EnterNetworkDetailsActivity
 * passes in. When startWifiSearch is called, it asks that fragment to move on to the QR-code
 * screen after a 100 ms delay.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.deviceconfig.base.fragment.CameraConnectHelpFragment;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BaseFragmentActivity;
import unnamed.R;

public class QRCodeInstructionsActivity extends BaseFragmentActivity {

    /**
     * Set in createFragment and read by the delayed runnable in startWifiSearch. It stays null
     * until createFragment has run, and the runnable checks for that before use.
     */
    private CameraConnectHelpFragment cameraHelpFragment;

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_qr_code_instructions_title);
    }

    @Override
    public void startWifiSearch() {
        // 短暂延迟后导航到useQRCodeActivity
        new SafeHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cameraHelpFragment == null) return;
                cameraHelpFragment.goToUseQRCodeActivity();
            }
        }, 100);
    }

    @Override
    public BaseFragment createFragment() {
        cameraHelpFragment = new CameraConnectHelpFragment();

        Bundle args = new Bundle();
        // Copies the intent extras under the same keys; an absent extra becomes a null argument.
        args.putString("INTENT_CONFIG_DEV_SSID",  getIntent().getStringExtra("INTENT_CONFIG_DEV_SSID"));
        args.putString("INTENT_CONFIG_DEV_PASSWORD",getIntent().getStringExtra("INTENT_CONFIG_DEV_PASSWORD"));
        args.putString("INTENT_CONFIG_DEV_TOKEN", getIntent().getStringExtra("INTENT_CONFIG_DEV_TOKEN"));
        args.putString("type", getIntent().getStringExtra("type"));
        cameraHelpFragment.setArguments(args);
        return cameraHelpFragment;
    }
}
