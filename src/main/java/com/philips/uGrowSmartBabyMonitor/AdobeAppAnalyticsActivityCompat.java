/*
 * Pauses Adobe Mobile lifecycle data collection in onPause and restarts it in onResume, each after
 * the superclass call, without tracking any analytics state.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

@SuppressLint("Registered")
public class AdobeAppAnalyticsActivityCompat extends FragmentActivity {

    @Override
    protected void onPause() {
        super.onPause();
        com.adobe.mobile.Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.adobe.mobile.Config.collectLifecycleData();
    }

}
