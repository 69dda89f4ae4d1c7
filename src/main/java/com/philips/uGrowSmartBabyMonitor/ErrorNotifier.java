/*
 * Each screen implements this to show its errors, and reset makes a message that was already shown
 * able to show again.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Shows a screen's error messages.
 */
public interface ErrorNotifier {
    /** Lets a message that showed once show again. */
    void reset();

    void showError(String message);
}
