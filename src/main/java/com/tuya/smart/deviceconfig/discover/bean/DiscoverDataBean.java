package com.tuya.smart.deviceconfig.discover.bean;

/**
 * A device found nearby over Bluetooth.
 */
public class DiscoverDataBean {
    private String name;
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
