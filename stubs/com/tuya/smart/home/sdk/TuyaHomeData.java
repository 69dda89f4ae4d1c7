package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the cloud SDK's home data: one home (id 1) with two rooms, kept in memory;
 * paired devices join it (and the monitor bound earlier, see PairingMonitor.bound).
 */
public class TuyaHomeData {

    private final Map<Long, HomeBean> homes = new HashMap<>();

    TuyaHomeData() {
        HomeBean home = new HomeBean(1);
        home.getRooms().add(new RoomBean(11, "Nursery"));
        home.getRooms().add(new RoomBean(12, "Bedroom"));
        homes.put(home.getHomeId(), home);
        if (PairingMonitor.bound) {
            home.getRooms().get(0).getDeviceList().add(addMonitor(home.getHomeId()));
        }
    }

    public HomeBean getHomeBean(long homeId) {
        return homes.get(homeId);
    }

    public DeviceBean getDeviceBean(String devId) {
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    RoomBean getRoomBean(long roomId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    DeviceBean addDevice(long homeId, String devId, String name) {
        DeviceBean device = getDeviceBean(devId);
        if (device == null) {
            device = new DeviceBean(devId, name);
            homes.get(homeId).getDeviceList().add(device);
        }
        return device;
    }

    public RoomBean getDeviceRoomBean(String devId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                for (DeviceBean device : room.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /** The stand-in's homes have no device groups. */
    public GroupBean getGroupBean(long groupId) {
        return null;
    }

    public RoomBean getGroupRoomBean(long groupId) {
        return null;
    }

    /** Takes the device out of its home and rooms. */
    public void removeDevice(String devId) {
        DeviceBean device = getDeviceBean(devId);
        for (HomeBean home : homes.values()) {
            home.getDeviceList().remove(device);
            for (RoomBean room : home.getRooms()) {
                room.getDeviceList().remove(device);
            }
        }
    }

    /** The monitor of PairingMonitor joins the home, with its firmware and capabilities. */
    DeviceBean addMonitor(long homeId) {
        DeviceBean device = addDevice(homeId, PairingMonitor.uuid, PairingMonitor.name);
        device.setFirmwareVersion(PairingMonitor.firmware);
        device.setAttribute(PairingMonitor.attribute);
        return device;
    }
}
