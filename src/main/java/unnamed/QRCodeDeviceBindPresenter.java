/*
 * Sends the scanned device id to the SDK's QR-code bind call for the current home, then routes the
 * answer to the base presenter's success or error handling. Each answer is also recorded in
 * ConfigStatusManager, which QRCodeBindDeviceSuccessPresenter later reads. stopConfig only sets
 * isStopped, which makes a late answer be ignored; the request itself keeps running.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Binds the device whose id (INTENT_CONFIG_DEV_UUID) was read from its QR code to the current
 * home, and tells the set-up screen on the bus: status 17 while it binds, 4001 once bound.
 */
public class QRCodeDeviceBindPresenter extends BaseDeviceConfigPresenter {

    private final String uuid;

    public QRCodeDeviceBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        // With no arguments the uuid stays null and is passed to the SDK as it is.
        uuid = fragment.getArguments() == null ? null : fragment.getArguments().getString("INTENT_CONFIG_DEV_UUID");
    }

    @Override
    public void startBind() {
        // The base start runs first, then status 17 is posted before the request goes out.
        super.startBind();
        TuyaSdk.getEventBus().post(new ConfigStatusEvent(17));
        TuyaHomeSdk.getActivatorInstance().bindQRCodeDevice(HomeManager.getInstance().getCurrentHomeId(), uuid,
                new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean device) {
                        // After stopConfig the answer is dropped, so nothing is recorded or shown.
                        if (isStopped) {
                            return;
                        }
                        // Recording first means the manager already holds the device when
                        // onConfigSuccess runs and when the 4001 event is posted.
                        ConfigStatusManager.getInstance().recordSuccess(device);
                        onConfigSuccess(device.getDevId());
                        TuyaSdk.getEventBus().post(new ConfigStatusEvent(4001));
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isStopped) {
                            return;
                        }
                        // The failure is kept with its code so the result page can list it next to
                        // the successes.
                        ConfigStatusManager.getInstance().recordError(code, error);
                        onConfigError(code, error);
                    }
                });
    }

    @Override
    public void stopConfig() {
        isStopped = true;
    }

    @Override
    protected void trackConfigStep() {
        ConfigTracker.track(1003);
    }
}
