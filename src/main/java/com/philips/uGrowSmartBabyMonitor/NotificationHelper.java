/*
 * Only the service's foreground notification is touched; when CSipContactService has no instance,
 * the call does nothing.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * The app's status icon: 1 when the watched monitor was lost or switched off, 3 when it left the
 * roster. Either way monitoring has ended, so the service's "monitoring" notification goes.
 */
public final class NotificationHelper {
    public static void updateStatusIcon(int state) {
        if (CSipContactService.instance != null) {
            CSipContactService.instance.cancelForegroundNotification();
        }
    }
}
