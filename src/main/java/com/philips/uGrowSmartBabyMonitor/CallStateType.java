/*
 * Plain int codes with no instance state; XMPP is 0 and SIP is 1.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * The two accounts a login has: the XMPP (chat, roster) one and the SIP (call) one.
 */
public final class CallStateType {
    public static final int XMPP = 0;
    public static final int SIP = 1;
}
