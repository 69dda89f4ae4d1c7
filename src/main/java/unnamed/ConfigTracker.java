/*
 * Each method writes one debug line tagged ConfigTracker through L.d and nothing else.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Logs the set-up session's steps, events and result.
 */
public class ConfigTracker {

    private static final String TAG = "ConfigTracker";

    public static void trackStep(int step) {
        L.d(TAG, "step " + step);
    }

    public static void track(int code) {
        L.d(TAG, "event " + code);
    }

    public static void end() {
        L.d(TAG, "end");
    }

    /**
     * Package-private; it is reached through ConfigResultManager.report.
     */
    static void trackResult(Map<String, Object> params) {
        L.d(TAG, "result " + params);
    }
}
