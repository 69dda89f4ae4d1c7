/*
 * The fragment publishes itself through a static that is set in onCreate and set to null in
 * onDestroy, so other code sees null outside that span.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;

/**
 * The settings of a monitor while they are open.
 */
public class MonitorSettingsFragment extends BaseFragment {
    public static MonitorSettingsFragment instance;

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
