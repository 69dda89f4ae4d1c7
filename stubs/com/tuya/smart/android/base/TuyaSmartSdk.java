package com.tuya.smart.android.base;

import com.tuya.smart.sdk.TuyaSdk;

import de.greenrobot.event.EventBus;

/**
 * Stands in for the cloud SDK's older entry point: hands out the one app-wide bus of TuyaSdk.
 */
public class TuyaSmartSdk {

    public static EventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
