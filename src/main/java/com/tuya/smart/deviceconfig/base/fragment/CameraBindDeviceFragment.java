/*
 * Bind-device fragment that supplies a CameraBindDevicePresenter, passing itself as both view
 * arguments. It keeps the base success behaviour and adds a debug log.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;

import unnamed.BaseDeviceConfigPresenter;
import unnamed.CameraBindDevicePresenter;

public class CameraBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    @Override
    protected BaseDeviceConfigPresenter createPresenter() {
        return new CameraBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        // The log tag matches the page name below rather than this class name.
        L.d("EzBindDeviceFragment","showSuccessView");
    }

    @Override
    public String getPageName() {
        return "EzBindDeviceFragment";
    }

}
