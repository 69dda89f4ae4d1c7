package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * Stands in for the cloud SDK's log helper: writes to the platform log.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
