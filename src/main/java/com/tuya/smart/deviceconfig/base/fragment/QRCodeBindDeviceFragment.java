/*
 * Bind-device fragment that builds a QRCodeDeviceBindPresenter from the inherited activity field
 * and itself. It reports a fixed page name, and its showSuccessView only defers to the base class.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;

import unnamed.BaseDeviceConfigPresenter;
import unnamed.QRCodeDeviceBindPresenter;

/**
 * 下发配网信息，定制化二维码设备配网
 */
public class QRCodeBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    @Override
    protected BaseDeviceConfigPresenter createPresenter() {
        return new QRCodeDeviceBindPresenter(activity, this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    public String getPageName() {
        return "QRCodeBindDeviceFragment";
    }

}
