package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stands in for the cloud SDK's camera pairing listener.
 */
public interface ITuyaSmartCameraActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onQRCodeSuccess(String qrcodeUrl);
}
