package com.tuya.smart.android.user.bean;

/**
 * Stands in for the cloud SDK's signed-in user.
 */
public class User {

    private String phoneCode;

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
