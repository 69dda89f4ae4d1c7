package com.tuya.smart.sdk;

import android.app.ActivityThread;
import android.app.Application;

import de.greenrobot.event.EventBus;

/**
 * Stands in for the cloud SDK's entry point: the app-wide event bus (greenrobot's default bus)
 * and the running application.
 */
public class TuyaSdk {

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }

    /** Whether the account is served outside the cloud's home region (system property cloud.foreign). */
    public static boolean isForeginAccount() {
        return Boolean.parseBoolean(System.getProperty("cloud.foreign", "true"));
    }
}
