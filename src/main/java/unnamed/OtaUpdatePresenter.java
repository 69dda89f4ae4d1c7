/*
 * Asks the SDK for one device's firmware version and shows the answer through the view. Success
 * puts the formatted version in the title; failure shows the SDK's error text as a message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Loads a device's firmware information for the firmware page: its current version, as the title.
 * The SDK answers later on the main thread, after loadFirmwareInfo has returned.
 */
public class OtaUpdatePresenter {
    private final Context context;
    private final String devId;
    private final IOtaUpdateView view;

    public OtaUpdatePresenter(Context context, String devId, IOtaUpdateView view) {
        this.context = context;
        this.devId = devId;
        this.view = view;
    }

    /**
     * Each call starts a new request, and the callback only uses the fields fixed in the
     * constructor.
     */
    public void loadFirmwareInfo() {
        TuyaHomeSdk.newDeviceInstance(devId).getFirmwareVersion(new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String version) {
                // The version fills the placeholder of firmware_current_version, so the title is
                // that string with the version put in.
                view.showTitle(context.getString(R.string.firmware_current_version, version));
            }

            @Override
            public void onError(String code, String error) {
                // Only the error text reaches the view; the code is dropped.
                view.showMessage(error);
            }
        });
    }
}
