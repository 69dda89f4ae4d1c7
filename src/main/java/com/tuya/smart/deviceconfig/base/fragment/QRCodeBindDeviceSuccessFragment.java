/*
 * Keeps all behaviour of BindDeviceSuccessFragment except the presenter, which is built as a
 * QRCodeBindDeviceSuccessPresenter from the given context and view.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.QRCodeBindDeviceSuccessPresenter;

/**
 * 下发配网信息，定制化二维码设备配网流程相关类
 */
public class QRCodeBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter createPresenter(Context context, IBindDeviceSuccessView view) {
        return new QRCodeBindDeviceSuccessPresenter(context, view);
    }
}
