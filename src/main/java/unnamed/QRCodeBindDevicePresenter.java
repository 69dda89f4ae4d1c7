/*
 * Shows the QR code fragment as soon as it is built, using the device uuid from the launching
 * activity's intent. Status events then drive the page: 17 shows loading, 4001 shows the success
 * fragment, and other codes are ignored. startBind only opens the monitor-on page and hides
 * loading, and no status model is created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.contract.IDeviceConfigView;
import com.tuya.smart.deviceconfig.base.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.deviceconfig.base.fragment.QRCodeBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.IDeviceStatusModel;

public class QRCodeBindDevicePresenter extends DeviceConfigPresenter {

    public QRCodeBindDevicePresenter(Context context, IDeviceConfigView view) {
        super(context, view);
        showQRCodeFragment();
    }

    @Override
    public void startBind() {
        // Binding here does not contact any device; it only opens the monitor-on page and hides
        // loading.
        openTurnMonitorOn();
        view.hideLoading();
    }

    protected void showQRCodeFragment() {
        // The context must be an Activity. A missing extra gives a null uuid, which is passed on
        // as it is.
        String devUUID = ((Activity) context).getIntent().getStringExtra("extra_device_qrcode_uuid");
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONFIG_DEV_UUID", devUUID);
        showFragment(new QRCodeBindDeviceFragment(), bundle);
    }

    @Override
    public void onEventMainThread(ConfigStatusEvent event) {
        switch (event.getStatus()) {
            case 17:
                showWaitingPage();
                break;
            case 4001:
                showSuccessPage();
                break;
        }
    }

    private void showWaitingPage() {
        view.showLoading();
    }

    private void showSuccessPage() {
        // showSuccessFragment also stores result 1, which is reported as "success" on destroy.
        showSuccessFragment(new QRCodeBindDeviceSuccessFragment());
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        // Returns null, so statusModel stays null for this flow.
        return null;
    }
}
