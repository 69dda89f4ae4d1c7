/*
 * Single entry point; loadRooms returns nothing and takes no callback.
 */
package com.tuya.smart.deviceconfig.base.model.interfaces;

/**
 * The bind-result page's model; loadRooms() loads the current home's rooms.
 */
public interface IBindDeviceSucModel {
    void loadRooms();
}
