/*
 * instance is this fragment from onCreate until onDestroy and null otherwise, so other code can
 * test whether a call screen exists.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;

/**
 * The call screen while it is open.
 */
public class CallScreen extends BaseFragment {
    public static CallScreen instance;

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
