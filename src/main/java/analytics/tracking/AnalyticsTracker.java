/*
 * Every public call ends in Analytics.trackAction or Analytics.trackState with a fresh map from
 * data(). That method first gives the library the application context and then puts in
 * firmwareVersion. Errors are sent as actions whose name is also the key of their message.
 */
package analytics.tracking;

import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.philips.uGrowSmartBabyMonitor.UGrowApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics (screens, actions, errors) to the analytics library, each with the
 * firmware version of the last monitor that reported one.
 */
public final class AnalyticsTracker {
    /**
     * Static and shared by every event; it stays empty until set elsewhere, so events sent before
     * then carry an empty version.
     */
    public static String firmwareVersion = "";

    public static void trackError(String message, Context context) {
        // trackError("x", c) sends the action technicalError with the data {firmwareVersion,
        // technicalError: "x"}.
        trackAction("technicalError", message, context);
    }

    public static void trackUserError(String message, Context context) {
        trackAction("userError", message, context);
    }

    public static void trackAction(String key, Object value, Context context) {
        Map<String, Object> data = data(context);
        // Put after the version, so a key named firmwareVersion would replace it.
        data.put(key, value);
        Analytics.trackAction(key, data);
    }

    public static void trackState(String state, Context context) {
        Analytics.trackState(state, data(context));
    }

    private static Map<String, Object> data(Context context) {
        if (context != null) {
            Config.setContext(context.getApplicationContext());
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("firmwareVersion", firmwareVersion);
        return data;
    }

    /** A screen the user sees, tracked as the library's state. */
    public static void trackScreen(String screen, Context context) {
        trackState(screen, context);
    }

    /** A state of the app, such as its coming to the foreground. */
    public static void trackState(String state) {
        trackState(state, UGrowApplication.getAppContext());
    }
}
