package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The lullaby control panel while it is open, and the ids of the lullabies the monitor reported.
 */
public class ControlPanel extends BaseFragment {
    public static ControlPanel instance;
    public static Map<String, Integer> lullabyIds = new HashMap<String, Integer>();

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
