/*
 * Reports app background and foreground to analytics: onPause tracks a "Background" state before
 * pausing Adobe lifecycle collection, and onResume restarts collection before tracking
 * "Foreground", each after the superclass call.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.support.v4.app.FragmentActivity;

import analytics.tracking.AnalyticsTracker;

public abstract class AdobeAppAnalyticsActivity extends FragmentActivity {

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.trackState("Background");
        com.adobe.mobile.Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.adobe.mobile.Config.collectLifecycleData();
        AnalyticsTracker.trackState("Foreground");
    }

}
