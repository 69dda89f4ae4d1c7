package com.tuya.smart.sdk.api;

/**
 * Stands in for the cloud SDK's camera pairing session.
 */
public interface ITuyaCameraDevActivator {
    void start();

    void stop();

    void onDestroy();
}
