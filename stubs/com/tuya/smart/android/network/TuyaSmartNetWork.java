package com.tuya.smart.android.network;

/**
 * Stands in for the cloud SDK's network layer: the cloud region the account is served from
 * (system property cloud.region).
 */
public class TuyaSmartNetWork {

    public static String getRegion() {
        return System.getProperty("cloud.region", "EU");
    }
}
