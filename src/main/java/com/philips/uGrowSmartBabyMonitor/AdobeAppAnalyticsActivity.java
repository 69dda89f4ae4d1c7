package com.philips.uGrowSmartBabyMonitor;

import android.support.v4.app.FragmentActivity;

public abstract class AdobeAppAnalyticsActivity extends FragmentActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Background is tracked before lifecycle collection pauses; onResume restarts collection
        // before it tracks Foreground.
        Navigator.instance.AnalyticsTracker.trackState("Background");
        com.adobe.mobile.Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.adobe.mobile.Config.collectLifecycleData();
        Navigator.instance.AnalyticsTracker.trackState("Foreground");
    }

}
