package com.tuya.smart.home.sdk;

import android.text.TextUtils;

import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;

/**
 * Stands in for the cloud SDK's user API: the signed-in account, set by the system properties
 * account.mobile, account.email,
 * account.phonecode and account.nickname. An account's nickname cannot be empty.
 */
public class TuyaUser {
    private final User user = new User(System.getProperty("account.mobile", "+44 7700 900123"),
            System.getProperty("account.email", "parent@example.com"), System.getProperty("account.nickname", ""));

    TuyaUser() {
    }

    public User getUser() {
        return user;
    }

    public void reRickName(final String name, final IReNickNameCallback callback) {
        TuyaHomeSdk.main().post(() -> {
            if (TextUtils.isEmpty(name)) {
                callback.onError("NICKNAME_EMPTY", "The nickname must not be empty");
            } else {
                user.setNickName(name);
                callback.onSuccess();
            }
        });
    }
}
