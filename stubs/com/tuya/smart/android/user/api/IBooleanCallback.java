package com.tuya.smart.android.user.api;

/**
 * Stands in for the cloud SDK's yes/no result callback.
 */
public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
