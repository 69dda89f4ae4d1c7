/*
 * Static helpers wrap DeviceUtils, CSipContactService and MonitorSelector for teardown.
 * crashHandler and releaseResources free the wake lock and the night light timer, releaseMonitors
 * empties the monitor list and lines, and clearCache empties the cache folder. An instance,
 * published in instance, copies the service's lullaby names into its list and notifies adapter;
 * close empties the list and unpublishes the instance.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's screen tags and its shared resources, and, as an instance, the lullaby panel while it
 * is open.
 */
public class AppContext {
    public static final String mainTag = "tagMainFragment";
    public static final String placeholderTag = "tagPlaceholder";
    public static final String secondaryMenuTag = "tagSecondaryMenu";
    /**
     * These tags are the DeviceUtils ones, so a lookup by either name finds the same fragment.
     */
    public static final String callTag = DeviceUtils.TAG_MONITOR;
    public static final String contactsTag = DeviceUtils.TAG_CONTACTS;
    public static final String settingsTag = DeviceUtils.TAG_SETTINGS;
    public static final String privacyTag = DeviceUtils.TAG_PRIVACY;
    public static final String statusTag = "tagStatus";
    public static final String lullabyTag = DeviceUtils.TAG_LULLABY;
    public static final String monitoringTag = "tagMonitoring";
    public static final String cameraNotFoundTag = "tagCameraNotFound";

    public static AppContext instance;

    /** An uncaught exception first releases the app's resources, then goes to the handler before it. */
    public static final Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        // Captured once, when AppContext is first initialized; a handler made the default later is
        // not passed on to.
        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            releaseResources();
            // The check against this keeps the handler from calling itself.
            if (previous != null && previous != this) {
                previous.uncaughtException(thread, error);
            }
        }
    };

    final List<String> lullabies = new ArrayList<String>();
    /** Shows the lullabies on the lullaby screen. */
    ArrayAdapter<String> adapter;

    public static Context getContext() {
        return UGrowApplication.getAppContext();
    }

    /** The preference key prefix of a monitor's settings. */
    public static String prefixFor(String babyId) {
        return DeviceUtils.bareJid(babyId);
    }

    public static void popFragmentByTag(String tag) {
        DeviceUtils.dismissFragment(tag);
    }

    public static void removeFragment(String tag) {
        DeviceUtils.dismissFragment(tag);
    }

    public static String formatMemory(long bytes) {
        // Divides by 1048576 and keeps one decimal; Locale.ROOT keeps a point as the separator.
        // For example, 1572864 bytes gives "1.5 MB".
        return String.format(Locale.ROOT, "%.1f MB", bytes / 1048576.0);
    }

    /** Lets go of the wake lock and the night light countdown. */
    public static void releaseResources() {
        DeviceUtils.releaseWakeLock();
        CSipContactService.stopNightLightTimer();
    }

    /** Forgets the monitors and their lines. */
    public static void releaseMonitors() {
        CSipContactService.contactEntries.clear();
        if (MonitorSelector.lines != null) {
            // The array keeps its length and only its slots are emptied; the selection then goes
            // to -1.
            Arrays.fill(MonitorSelector.lines, null);
        }
        MonitorSelector.select(-1);
    }

    /** Deletes the files in the app's cache folder. */
    public static void clearCache() {
        // listFiles gives null when the folder can't be listed. Only direct entries are deleted,
        // subfolders that are not empty stay, and failed deletes are ignored.
        File[] files = getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The lullaby panel shows the list the monitor reported. */
    void onLullabyListUpdated() {
        lullabies.clear();
        // Needs CSipContactService.instance and adapter to be set. The names are copied, so later
        // changes in the service show only after another call.
        lullabies.addAll(CSipContactService.instance.lullabyNames);
        adapter.notifyDataSetChanged();
    }

    void close() {
        lullabies.clear();
        adapter.notifyDataSetChanged();
        // Unpublished last, after the adapter has shown the empty list.
        instance = null;
    }
}
