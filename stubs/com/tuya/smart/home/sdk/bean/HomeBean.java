package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the cloud SDK's home record: its rooms and its devices.
 */
public class HomeBean {
    private final long homeId;
    private final List<RoomBean> rooms = new ArrayList<>();
    private final List<DeviceBean> deviceList = new ArrayList<>();

    public HomeBean(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    /** The account owns each of its homes here. */
    public boolean isAdmin() {
        return true;
    }
}
