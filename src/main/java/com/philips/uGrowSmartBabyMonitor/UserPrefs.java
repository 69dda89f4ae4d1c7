/*
 * Holds one static string that is not final, so code reading it sees any later reassignment.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Prefix of the user's own keys in the "userdetails" preferences.
 */
public final class UserPrefs {
    public static String userKeyPrefix = "user_";
}
