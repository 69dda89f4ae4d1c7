/*
 * A single shared instance records the last screen and its activity. navigateTo is the one writer,
 * and each non-null screen is reported to AnalyticsTracker as it arrives.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Activity;

import analytics.tracking.AnalyticsTracker;

/**
 * Follows which screen the user is on and reports each one to analytics.
 */
public final class Navigator {
    /** The activity showing the screens; null once it has finished. */
    public Activity activity;
    /** Whether a screen has been reported since the activity came. */
    public boolean active;
    /** The screen last navigated to. */
    public String pendingScreen;

    public void navigateTo(String screen, Activity activity) {
        // The activity is stored even when screen is null, so a call with null only updates the
        // activity and reports nothing.
        this.activity = activity;
        if (screen != null) {
            pendingScreen = screen;
            active = true;
            AnalyticsTracker.trackState(screen, activity);
        }
    }

    /** The one navigator. */
    public static final Navigator instance = new Navigator();

    public static final class ScreenNames {
        /** The install guide's slides 1 to 3, then slide 4 as reached from monitoring and from help. */
        public static final String[] installGuideScreens = {"installguide1", "installguide2", "installguide3",
                "installguide4monitoring", "installguide4help"};
    }
}
