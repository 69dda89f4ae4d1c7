/*
 * View contract for a device-configuration screen: it swaps in a fragment and shows or hides
 * loading and error states.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public interface IDeviceConfigView extends IView {
    void showFragment(BaseFragment fragment);

    void showLoading();

    void showError();

    void hideLoading();
}
