package com.tuya.smart.home.sdk;

/**
 * The pairing stand-in's setting: the one monitor within reach, the Wi-Fi network it can join and
 * whether it is in pairing mode. Read from the system properties monitor.ssid, monitor.password,
 * monitor.pairing, monitor.uuid, monitor.name, monitor.bound, monitor.firmware and monitor.attribute.
 */
public class PairingMonitor {
    public static String ssid = System.getProperty("monitor.ssid", "HomeWifi");
    public static String password = System.getProperty("monitor.password", "sleeptight");
    public static boolean pairing = Boolean.parseBoolean(System.getProperty("monitor.pairing", "true"));
    public static String uuid = System.getProperty("monitor.uuid", "bm0001");
    public static String name = System.getProperty("monitor.name", "Baby monitor");
    /** monitor.bound: the monitor was bound earlier, so the home holds it (in its first room) from the start. */
    public static boolean bound = Boolean.parseBoolean(System.getProperty("monitor.bound", "false"));
    /** monitor.firmware: the monitor's firmware version; monitor.attribute: its capability bits. */
    public static String firmware = System.getProperty("monitor.firmware", "1.2.0");
    public static long attribute = Long.decode(System.getProperty("monitor.attribute", "0x1f"));
}
