/*
 * closeSettings only runs the subclass's onSettingsCleared; both trackEvent forms send one
 * analytics action.
 */
package com.philips.uGrowSmartBabyMonitor;

import analytics.tracking.AnalyticsTracker;

/**
 * A settings screen: it reports the user's changes to analytics and is told when it closes.
 */
public abstract class BaseScreen extends BaseFragment {
    /** The screen's settings are done with. */
    protected abstract void onSettingsCleared();

    void closeSettings() {
        onSettingsCleared();
    }

    void trackEvent(String key, String value) {
        // getActivity() is null once the fragment is detached; the tracker then sends the event
        // without setting its context.
        AnalyticsTracker.trackAction(key, value, getActivity());
    }

    void trackEvent(String key, long value) {
        AnalyticsTracker.trackAction(key, value, getActivity());
    }
}
