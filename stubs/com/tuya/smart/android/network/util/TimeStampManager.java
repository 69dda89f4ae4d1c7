package com.tuya.smart.android.network.util;

/**
 * Stands in for the cloud SDK's clock: the current time in seconds (this phone's clock, as there
 * is no server to correct it by).
 */
public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
