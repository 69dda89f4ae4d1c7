/*
 * A backend reply arrives here with its request code, so one callback can serve several kinds of
 * request.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Receives the body of a backend reply together with the code of the request that asked for it.
 */
public interface EventCallback {
    void onStatusResponse(String result, int requestCode);
}
