/*
 * Wi-Fi selection fragment that only swaps in a CameraWifiChoosePresenter, passing itself twice
 * and false.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import unnamed.CameraWifiChoosePresenter;
import unnamed.WifiChoosePresenter;

public class CameraWifiChooseFragment extends WifiChooseFragment {

    @Override
    public WifiChoosePresenter createPresenter() {
        return new CameraWifiChoosePresenter(getActivity(), this, this, false);
    }

}
