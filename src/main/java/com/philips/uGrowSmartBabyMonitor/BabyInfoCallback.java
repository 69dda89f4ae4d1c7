/*
 * onResult also gets false, with no onResponse call, when BabyInfoRequest's post throws
 * IOException.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * onResponse reads the reply off the UI thread and tells whether it succeeded; onResult then gets
 * that answer on the UI thread.
 */
public interface BabyInfoCallback {
    boolean onResponse(String response);

    void onResult(Boolean result);
}
