/*
 * All fields are mutable statics shared by the whole app. loadPreferences overwrites only the
 * server and option fields, leaving imageSize, loggedIn and videoActive to the code that sets
 * them.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.SharedPreferences;

/**
 * The servers and options the SIP and XMPP stacks log in with, and the app-side login and video
 * state. loadPreferences takes each value from the default preferences under the field's name,
 * keeping the current value where none is set.
 */
public final class SipConfig {
    public static String natHost0 = "turn.monitor.service.example";
    public static String natHost2 = "stun.monitor.service.example";
    public static String natHost3 = "stun.monitor.service.example";
    public static String natHost4 = "stun.monitor.service.example";
    public static String natHost5 = "stun.monitor.service.example";
    public static int natPort2 = 3478, natPort3 = 3478, natPort4 = 3478, natPort5 = 3478;
    public static String proxyHost = "sip.monitor.service.example";
    public static int proxyPort = 5061;
    public static String domain = "monitor.service.example";
    public static String transportMode = "TLS";
    public static String xmppHost = "xmpp.monitor.service.example";
    public static int xmppPort = 5222;
    public static String xmppDomain = "monitor.service.example";
    public static String xmppTransportMode = "TLS";
    /** Where the app's backend requests go. */
    public static String serviceUrl = "https://monitor.service.example/service";
    public static int imageSize = 640;
    /**
     * The three switches load with the rest, and each keeps true unless the preferences hold
     * false.
     */
    public static boolean enableIce = true, enableStun = true, enableRelay = true;
    /**
     * SipCallHelper sets this from register results and clears it on logout or connection loss; it
     * is never read from preferences.
     */
    public static boolean loggedIn = false;
    public static boolean videoActive = false;

    /**
     * Each current value is passed as the default, so a missing key keeps what the field held, and
     * a second call with the same preferences changes nothing. A port stored as a string would
     * make getInt throw ClassCastException, as SharedPreferences does on a type mismatch.
     */
    public static void loadPreferences(SharedPreferences prefs) {
        natHost0 = prefs.getString("natHost0", natHost0);
        natHost2 = prefs.getString("natHost2", natHost2);
        natHost3 = prefs.getString("natHost3", natHost3);
        natHost4 = prefs.getString("natHost4", natHost4);
        natHost5 = prefs.getString("natHost5", natHost5);
        natPort2 = prefs.getInt("natPort2", natPort2);
        natPort3 = prefs.getInt("natPort3", natPort3);
        natPort4 = prefs.getInt("natPort4", natPort4);
        natPort5 = prefs.getInt("natPort5", natPort5);
        proxyHost = prefs.getString("proxyHost", proxyHost);
        proxyPort = prefs.getInt("proxyPort", proxyPort);
        domain = prefs.getString("domain", domain);
        transportMode = prefs.getString("transportMode", transportMode);
        xmppHost = prefs.getString("xmppHost", xmppHost);
        xmppPort = prefs.getInt("xmppPort", xmppPort);
        xmppDomain = prefs.getString("xmppDomain", xmppDomain);
        xmppTransportMode = prefs.getString("xmppTransportMode", xmppTransportMode);
        // serviceUrl can be overridden too, so backend requests follow the stored URL once it is
        // loaded.
        serviceUrl = prefs.getString("serviceUrl", serviceUrl);
        enableIce = prefs.getBoolean("enableIce", enableIce);
        enableStun = prefs.getBoolean("enableStun", enableStun);
        enableRelay = prefs.getBoolean("enableRelay", enableRelay);
    }
}
