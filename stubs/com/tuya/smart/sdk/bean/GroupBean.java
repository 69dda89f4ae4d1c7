package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the cloud SDK's device group record.
 */
public class GroupBean {
    /**
     * Nothing in this stub sets these fields, so every getter gives 0, null or an empty list,
     * unlike the SDK's group records, which carry the group's own values.
     */
    private long id;
    private String name;
    private String iconUrl;
    private int type;
    private final List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getType() {
        return type;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }
}
