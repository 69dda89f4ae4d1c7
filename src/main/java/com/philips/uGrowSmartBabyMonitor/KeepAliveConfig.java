/*
 * A mutable static, so the 30-second default can be changed at run time.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Interval of the keep-alive alarm and of the stacks' keep-alive, in seconds.
 */
public final class KeepAliveConfig {
    public static int keepAliveInterval = 30;
}
