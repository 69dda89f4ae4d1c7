package com.tuya.smart.deviceconfig.base.model.interfaces;

/**
 * The bind-result page's model; a() loads the current home's rooms.
 */
public interface IBindDeviceSucModel {
    void a();
}
