package com.tuya.smart.sdk.bean;

/**
 * Stands in for the cloud SDK's device record.
 */
public class DeviceBean {
    private String devId;
    private String name;
    private String iconUrl;

    public DeviceBean(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
