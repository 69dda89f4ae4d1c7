package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;

/**
 * The lullaby screen while it is open.
 */
public class LullabyFragment extends BaseFragment {
    public static LullabyFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /** New firmware may bring other lullabies: the list is asked for again. */
    void refreshFirmwareStatus() {
        if (CSipContactService.instance != null) {
            CSipContactService.instance.lullabyNames.clear();
            CSipContactService.requestLullabyList();
        }
    }
}
