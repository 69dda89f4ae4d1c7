package com.tuya.smart.home.sdk;

import android.os.SystemClock;

import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the cloud SDK's pairing service. It hands out pairing tokens for a home, and pairs
 * the monitor of PairingMonitor: a camera session succeeds after JOIN_MS only when that monitor is
 * in pairing mode and the Wi-Fi name, password and token given match its network and a token
 * handed out here; otherwise the session ends with ERROR_TIMEOUT once its time-out has passed.
 */
public class TuyaActivator {

    public static final long JOIN_MS = 3000;
    public static final String ERROR_TIMEOUT = "TIMEOUT";
    public static final String ERROR_NOT_FOUND = "DEVICE_NOT_FOUND";

    private final Map<String, Long> tokens = new HashMap<>();

    public void getActivatorToken(long homeId, final ITuyaDataCallback<String> callback) {
        // The token is made locally from a random UUID and is known only to this process, where
        // the SDK fetches it from the cloud.
        final String token = UUID.randomUUID().toString().substring(0, 8);
        tokens.put(token, homeId);
        TuyaHomeSdk.main().post(() -> callback.onSuccess(token));
    }

    public ITuyaCameraDevActivator newCameraDevActivator(final TuyaCameraActivatorBuilder builder) {
        return new ITuyaCameraDevActivator() {
            private final Object session = new Object();

            @Override
            public void start() {
                final Long homeId = tokens.get(builder.getToken());
                if (PairingMonitor.pairing && homeId != null && PairingMonitor.ssid.equals(builder.getSsid())
                        && PairingMonitor.password.equals(builder.getPassword())) {
                    TuyaHomeSdk.main().postAtTime(() -> builder.getListener().onActiveSuccess(pair(homeId)),
                            session, SystemClock.uptimeMillis() + JOIN_MS);
                } else {
                    TuyaHomeSdk.main().postAtTime(() -> builder.getListener().onError(ERROR_TIMEOUT,
                            "No monitor joined the network in time."),
                            session, SystemClock.uptimeMillis() + builder.getTimeOut() * 1000);
                }
            }

            @Override
            public void stop() {
                TuyaHomeSdk.main().removeCallbacksAndMessages(session);
            }

            @Override
            public void onDestroy() {
                stop();
            }
        };
    }

    /** Binds a device that showed its id as a QR code: the monitor of PairingMonitor, in pairing mode. */
    public void bindQRCodeDevice(final long homeId, String uuid, final ITuyaDataCallback<DeviceBean> callback) {
        if (PairingMonitor.pairing && PairingMonitor.uuid.equals(uuid)) {
            TuyaHomeSdk.main().postDelayed(() -> callback.onSuccess(pair(homeId)), JOIN_MS);
        } else {
            TuyaHomeSdk.main().post(() -> callback.onError(ERROR_NOT_FOUND, "No device with this id is pairing"));
        }
    }

    private DeviceBean pair(long homeId) {
        return TuyaHomeSdk.getDataInstance().addMonitor(homeId);
    }
}
