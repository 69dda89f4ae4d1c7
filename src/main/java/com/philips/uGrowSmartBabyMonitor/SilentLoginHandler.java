/*
 * A single shared instance; onLoggedIn only cancels ConnectionManager's login timer, and skips
 * that when none is set.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * A login that completed with no screen to tell: only the login timeout is stopped.
 */
public final class SilentLoginHandler {
    public static final SilentLoginHandler instance = new SilentLoginHandler();

    void onLoggedIn() {
        if (ConnectionManager.loginTimer != null) {
            ConnectionManager.loginTimer.cancel();
        }
    }
}
