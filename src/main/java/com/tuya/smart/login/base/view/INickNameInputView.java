/*
 * View callbacks: show a text message, and react once the nickname has changed.
 */
package com.tuya.smart.login.base.view;

public interface INickNameInputView {
    void showToast(String text);
    void onNickNameChanged();
}
