package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;

/**
 * Stands in for the cloud SDK's user API: the signed-in user, null while nobody is signed in.
 */
public class TuyaUser {

    private User user;

    public User getUser() {
        return user;
    }
}
