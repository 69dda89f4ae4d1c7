/*
 * ContactsFragment sets selectedContactId to a monitor's bare JID when that monitor's row is
 * clicked.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * The monitor the user chose in the menu list, and whether that list has no monitors.
 */
public final class ContactSelection {
    public static String selectedContactId = "";
    public static boolean listEmpty = false;
}
