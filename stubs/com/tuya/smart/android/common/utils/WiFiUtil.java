package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Stands in for the cloud SDK's Wi-Fi helper: the name of the joined network as the system gives
 * it (without its quotes), and whether Wi-Fi is on.
 */
public class WiFiUtil {

    public static String getCurrentSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
        return ssid == null ? "" : ssid.replaceAll("^\"|\"$", "");
    }

    public static boolean isWifiOpen(WifiManager wifiManager) {
        return wifiManager.isWifiEnabled();
    }
}
