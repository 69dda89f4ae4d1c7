/*
 * The call delegates to Notifier.cancelAll, which cancels every notifier it lists and empties the
 * list.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Clears what the app posted for the user while away: the monitors' background notifications.
 */
public final class ScreenCleaner {
    public static void clearAll() {
        Notifier.cancelAll();
    }
}
