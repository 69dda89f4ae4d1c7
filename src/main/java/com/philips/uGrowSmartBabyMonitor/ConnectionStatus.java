package com.philips.uGrowSmartBabyMonitor;

/**
 * One login attempt of an account ("xmpp" or "sip"), stamped when the attempt starts. It learns
 * when the account logged in, and how long that took, and when it logged out.
 */
public class ConnectionStatus {
    public final long startMillis;
    public final String kind;
    public boolean loggedIn = false;
    public long loginMillis = -1;

    public ConnectionStatus(long startMillis, String kind) {
        this.startMillis = startMillis;
        this.kind = kind;
    }

    public void onLoggedIn() {
        loggedIn = true;
        loginMillis = System.currentTimeMillis() - startMillis;
    }

    public void onLoggedOut() {
        loggedIn = false;
    }
}
