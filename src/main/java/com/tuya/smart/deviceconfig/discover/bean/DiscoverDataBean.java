/*
 * Has only a name, filled by fastjson from the scan's JSON.
 */
package com.tuya.smart.deviceconfig.discover.bean;

/**
 * A device found nearby over Bluetooth.
 */
public class DiscoverDataBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
