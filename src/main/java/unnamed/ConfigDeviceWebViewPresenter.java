/*
 * Keeps the context and view and, when destroyed, cancels requests tagged "TYSmartConfig"; init is
 * called from the constructor but has no body.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.contract.IConfigDeviceWebViewView;

public class ConfigDeviceWebViewPresenter extends BasePresenter {

    private Context context;
    private final IConfigDeviceWebViewView view;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView iView) {
        this.context = context;
        this.view = iView;
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestCanceller.cancel("TYSmartConfig");

    }

    private void init() {

    }
}
