package com.tuya.smart.android.user.bean;

/**
 * Stands in for the cloud SDK's account record: the signed-in user's contacts, country
 * calling code and nickname.
 */
public class User {
    private final String mobile;
    private final String email;
    private String nickName;
    private final String phoneCode = System.getProperty("account.phonecode", "44");

    public User(String mobile, String email, String nickName) {
        this.mobile = mobile;
        this.email = email;
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
