/*
 * A single-method callback; state carries the outcome as a boolean.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Told the outcome of a permission request made through MainActivity.requestPermissionsIfNeeded.
 */
public interface ToggleListener {
    void setState(boolean state);
}
