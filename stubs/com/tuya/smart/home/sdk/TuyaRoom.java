package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stands in for the cloud SDK's room handle: puts a device of the home data into the room.
 */
public class TuyaRoom {

    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    public void addDevice(final String devId, final IResultCallback callback) {
        TuyaHomeSdk.main().post(() -> {
            RoomBean room = TuyaHomeSdk.getDataInstance().getRoomBean(roomId);
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (room == null || device == null) {
                callback.onError(TuyaActivator.ERROR_NOT_FOUND, "No such room or device");
            } else {
                if (!room.getDeviceList().contains(device)) {
                    room.getDeviceList().add(device);
                }
                callback.onSuccess();
            }
        });
    }
}
