package com.tuya.smart.home.sdk;

import android.net.Uri;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;

/**
 * Stands in for the cloud SDK's device handle: renames a device of the home data, or gives it a
 * picture.
 */
public class TuyaDevice {

    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    public void renameDevice(final String name, final IResultCallback callback) {
        // The name changes only in this process's home data, where the SDK sends the rename to the
        // cloud.
        TuyaHomeSdk.main().post(() -> {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device == null) {
                callback.onError(TuyaActivator.ERROR_NOT_FOUND, "No such device");
            } else {
                device.setName(name);
                callback.onSuccess();
            }
        });
    }

    public void updateIcon(final File picture, final IResultCallback callback) {
        TuyaHomeSdk.main().post(() -> {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device == null || !picture.isFile()) {
                callback.onError(TuyaActivator.ERROR_NOT_FOUND, "No such device or picture");
            } else {
                device.setIconUrl(Uri.fromFile(picture).toString());
                callback.onSuccess();
            }
        });
    }

    public void getFirmwareVersion(final ITuyaDataCallback<String> callback) {
        TuyaHomeSdk.main().post(() -> {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device == null) {
                callback.onError(TuyaActivator.ERROR_NOT_FOUND, "No such device");
            } else {
                callback.onSuccess(device.getFirmwareVersion());
            }
        });
    }
}
