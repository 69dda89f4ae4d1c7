/*
 * Replaces the bind step with a report: startBind reads what ConfigStatusManager recorded during
 * the session and shows the successful devices and failures at once.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;

/**
 * Bind-result presenter of the QR-code set-up: shows the devices and errors of the session.
 */
public class QRCodeBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    public QRCodeBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    @Override
    public void startBind() {
        ConfigStatusManager manager = ConfigStatusManager.getInstance();
        showConfigResults(manager.getSuccessDevices(), manager.getFailures());
    }
}
