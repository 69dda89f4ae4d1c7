/*
 * Single callback a presenter uses to switch the page to its success state.
 */
package com.tuya.smart.deviceconfig.base.contract;

/**
 * A page that shows a device being bound.
 */
public interface IBindDeviceView {
    void showSuccessView();
}
