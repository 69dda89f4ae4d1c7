package com.tuya.smart.home.sdk;

/**
 * The pairing stand-in's setting: the one monitor within reach, the Wi-Fi network it can join and
 * whether it is in pairing mode. Read from the system properties monitor.ssid, monitor.password,
 * monitor.pairing, monitor.uuid and monitor.name.
 */
public class PairingMonitor {
    public static String ssid = System.getProperty("monitor.ssid", "HomeWifi");
    public static String password = System.getProperty("monitor.password", "sleeptight");
    public static boolean pairing = Boolean.parseBoolean(System.getProperty("monitor.pairing", "true"));
    public static String uuid = System.getProperty("monitor.uuid", "bm0001");
    public static String name = System.getProperty("monitor.name", "Baby monitor");
}
