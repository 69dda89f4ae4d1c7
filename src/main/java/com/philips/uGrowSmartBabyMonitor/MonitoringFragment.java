package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The monitoring overlay over the screens while it is open.
 */
public class MonitoringFragment extends Fragment {
    public static MonitoringFragment instance;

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
