package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the cloud SDK's home API: pairing, devices, rooms and the home data, all kept in
 * this process. Every answer comes back on the main thread, as the SDK's do.
 */
public class TuyaHomeSdk {

    private static final TuyaActivator ACTIVATOR = new TuyaActivator();
    private static final TuyaHomeData DATA = new TuyaHomeData();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static TuyaActivator getActivatorInstance() {
        return ACTIVATOR;
    }

    public static TuyaHomeData getDataInstance() {
        return DATA;
    }

    public static TuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    static Handler main() {
        return MAIN;
    }

    private static final TuyaUser USER = new TuyaUser();

    public static TuyaUser getUserInstance() {
        return USER;
    }
}
