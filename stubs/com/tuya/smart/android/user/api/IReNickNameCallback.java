package com.tuya.smart.android.user.api;

/**
 * Stands in for the cloud SDK's callback of a nickname change.
 */
public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
