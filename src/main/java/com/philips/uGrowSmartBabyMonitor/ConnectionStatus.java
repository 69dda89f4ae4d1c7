/*
 * The constructor and both methods have empty bodies, so making one and calling it has no effect,
 * in any order.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * One login attempt of an account ("xmpp" or "sip"), made with its start time when the attempt
 * starts and told when the account logged in and out. It keeps none of this.
 */
public class ConnectionStatus {
    public ConnectionStatus(long startMillis, String kind) {
    }

    public void onLoggedIn() {
    }

    public void onLoggedOut() {
    }
}
