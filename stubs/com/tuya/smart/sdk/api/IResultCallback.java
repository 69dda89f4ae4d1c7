package com.tuya.smart.sdk.api;

/**
 * Stands in for the cloud SDK's callback of a request without a payload.
 */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
