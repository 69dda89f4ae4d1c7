/*
 * Hosts a CameraConfigFragment built from the Wi-Fi details and the "type" extra. When
 * startWifiSearch is called, it waits 100 ms and then tells the fragment's presenter to start
 * either a firmware update or device configuration.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.deviceconfig.base.fragment.CameraConfigFragment;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BaseFragmentActivity;
import unnamed.R;

public class UseQRCodeActvity extends BaseFragmentActivity {

    private CameraConfigFragment cameraConfigFragment;

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_use_qr_code_title);
    }

    @Override
    public void startWifiSearch() {
        // 短暂延迟后根据类型启动升级或配网
        new SafeHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the run if the fragment has not been created yet or has no presenter at
                // that moment; nothing retries later.
                if (cameraConfigFragment == null
                        || cameraConfigFragment.getPresenter() == null) return;

                String type = getIntent().getStringExtra("type");
                // Comparing from the literal is null-safe: a missing "type" extra and "configType"
                // from FirmwareVersionConfirmActivity both lead to startConfig.
                if("updateType".equals(type)){
                    cameraConfigFragment.getPresenter().startUpdate();
                }else{
                    cameraConfigFragment.getPresenter().startConfig();
                }

            }
        }, 100);
    }

    @Override
    public BaseFragment createFragment() {
        cameraConfigFragment = new CameraConfigFragment();

        Bundle args = new Bundle();
        // The extra keys match those written by EnterNetworkDetailsActivity.onWifiConfigReady.
        args.putString("INTENT_CONFIG_DEV_SSID",  getIntent().getStringExtra("INTENT_CONFIG_DEV_SSID"));
        args.putString("INTENT_CONFIG_DEV_PASSWORD",getIntent().getStringExtra("INTENT_CONFIG_DEV_PASSWORD"));
        args.putString("INTENT_CONFIG_DEV_TOKEN", getIntent().getStringExtra("INTENT_CONFIG_DEV_TOKEN"));
        args.putString("type", getIntent().getStringExtra("type"));
        cameraConfigFragment.setArguments(args);
        return cameraConfigFragment;
    }
}
