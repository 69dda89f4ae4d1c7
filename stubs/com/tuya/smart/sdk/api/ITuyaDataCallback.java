package com.tuya.smart.sdk.api;

/**
 * Stands in for the cloud SDK's callback of a request with a payload.
 */
public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
