package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the cloud SDK's room record: a named room of a home and its devices.
 */
public class RoomBean {
    private final long roomId;
    private final String name;
    private final List<DeviceBean> deviceList = new ArrayList<>();

    public RoomBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    @Override
    public String toString() {
        return name;
    }
}
