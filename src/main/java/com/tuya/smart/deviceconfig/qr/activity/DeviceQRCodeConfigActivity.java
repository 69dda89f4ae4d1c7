/*
 * Overrides only the presenter factory, so the page otherwise behaves as
 * AbstractDeviceConfigActivity while binding goes through QRCodeBindDevicePresenter.
 */
package com.tuya.smart.deviceconfig.qr.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.contract.IDeviceConfigView;

import unnamed.AbstractDeviceConfigActivity;
import unnamed.DeviceConfigPresenter;
import unnamed.QRCodeBindDevicePresenter;

/**
 * The set-up start page of the QR-code set-up.
 */
public class DeviceQRCodeConfigActivity extends AbstractDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter newPresenter(Context context, IDeviceConfigView view) {
        return new QRCodeBindDevicePresenter(context, view);
    }
}
