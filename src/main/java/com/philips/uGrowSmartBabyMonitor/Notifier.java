/*
 * The live notifiers are kept in a static list guarded by the class lock. create replaces any
 * earlier entry for the same monitor and kind, find looks one up, and remove and cancelAll cancel
 * and drop them. show and cancel post or withdraw the system notification under the notifier's own
 * id.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notifications about monitors posted while the app is in the background: at most one
 * per monitor and kind, each under its own id, opening the app when tapped.
 */
public class Notifier {
    private static final List<Notifier> notifiers = new ArrayList<Notifier>();
    /**
     * Ids start at 1 and only grow; nextId changes only in the private constructor, which only
     * create calls while it holds the class lock.
     */
    private static int nextId = 1;

    final String jid;
    final String name;
    final NotificationType type;
    final int id;

    private Notifier(String jid, String name, NotificationType type) {
        this.jid = jid;
        this.name = name;
        this.type = type;
        this.id = nextId++;
    }

    /** A new notifier for the monitor and kind; an earlier one of the same is cancelled. */
    public static synchronized Notifier create(String jid, String name, NotificationType type) {
        // The old notification is cancelled before it is removed, so it is not left on screen
        // beside the new one. The new one is not shown until the caller calls show.
        Notifier old = find(jid, type);
        if (old != null) {
            old.cancel();
            notifiers.remove(old);
        }
        Notifier notifier = new Notifier(jid, name, type);
        notifiers.add(notifier);
        return notifier;
    }

    public static synchronized Notifier find(String jid, NotificationType type) {
        for (Notifier notifier : notifiers) {
            if (notifier.jid.equals(jid) && notifier.type == type) {
                return notifier;
            }
        }
        return null;
    }

    /** Cancels and drops every notifier of the monitor. */
    public static synchronized void remove(String jid) {
        // The loop walks a copy because it removes from notifiers, and removing from the list
        // being iterated would throw ConcurrentModificationException.
        for (Notifier notifier : new ArrayList<Notifier>(notifiers)) {
            if (notifier.jid.equals(jid)) {
                notifier.cancel();
                notifiers.remove(notifier);
            }
        }
    }

    public static synchronized void cancelAll() {
        for (Notifier notifier : notifiers) {
            notifier.cancel();
        }
        // Clearing after the loop, not inside it, keeps the iteration over an unchanged list.
        notifiers.clear();
    }

    public void show() {
        Context context = DeviceUtils.getAppContext();
        // The id is also the PendingIntent's request code, so each notification gets its own
        // intent instead of sharing one with another notifier.
        PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_compas_white)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(text(context))
                .setWhen(System.currentTimeMillis()).setContentIntent(open).setAutoCancel(true).build();
        manager(context).notify(id, notification);
    }

    public void cancel() {
        manager(DeviceUtils.getAppContext()).cancel(id);
    }

    private String text(Context context) {
        // name fills #USER# in the chosen string. For example, a HUMIDITY_LOW_NOTIFICATION for a
        // monitor named Nursery gives humidity_too_low with #USER# replaced by Nursery.
        switch (type) {
            case SOUND_NOTIFICATION:
                return DeviceUtils.replacePlaceholderPairs(R.string.sound_too_high, new String[]{"#USER#", name});
            case BABY_CONNECTION_LOST:
                return DeviceUtils.replacePlaceholderPairs(R.string.baby_has_lost_connection, new String[]{"#USER#", name});
            case POWER_NOTIFICATION:
                return DeviceUtils.replacePlaceholderPairs(R.string.baby_camera_turned_off, new String[]{"#USER#", name});
            case HUMIDITY_LOW_NOTIFICATION:
                return DeviceUtils.replacePlaceholderPairs(R.string.humidity_too_low, new String[]{"#USER#", name});
            case HUMIDITY_HIGH_NOTIFICATION:
                return DeviceUtils.replacePlaceholderPairs(R.string.humidity_too_high, new String[]{"#USER#", name});
            case TEMPERATURE_LOW_NOTIFICATION:
                return DeviceUtils.replacePlaceholderPairs(R.string.temperature_too_low, new String[]{"#USER#", name});
            case TEMPERATURE_HIGH_NOTIFICATION:
                return DeviceUtils.replacePlaceholderPairs(R.string.temperature_too_high, new String[]{"#USER#", name});
            default:
                return context.getString(R.string.no_connection);
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
