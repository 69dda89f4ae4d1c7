/*
 * instance points at the live fragment from onCreate to onDestroy, so it stays set while the view
 * is gone between onDestroyView and onDestroy.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;

/**
 * The alert settings of a monitor while they are open.
 */
public class AlertSettingsFragment extends BaseFragment {
    public static AlertSettingsFragment instance;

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
}
