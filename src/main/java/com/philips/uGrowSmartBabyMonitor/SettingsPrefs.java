/*
 * One mutable static string; changing it changes the prefix for every later reader.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Prefix of the device setting keys in the "userdetails" preferences.
 */
public final class SettingsPrefs {
    public static String settingKeyPrefix = "setting_";
}
