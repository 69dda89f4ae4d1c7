/*
 * Lets a presenter close its screen without holding the Activity itself.
 */
package com.tuya.smart.deviceconfig.base.contract;

/**
 * A set-up screen that can close itself.
 */
public interface IDeviceTypeView {
    void finishActivity();
}
