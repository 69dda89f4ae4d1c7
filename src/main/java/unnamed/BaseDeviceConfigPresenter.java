/*
 * Holds the Wi-Fi name, password and token read once from the fragment's arguments, plus a stopped
 * flag, for subclasses that run the real binding. startBind clears the flag and calls the
 * subclass's step tracking. Error handling records failure in the shared ConfigResultManager, and
 * onDestroy always calls stopConfig before the base teardown.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;

/**
 * Base of the presenters that bind a device: the Wi-Fi details come from the fragment's arguments.
 * After stopConfig the binding's late answers are to be dropped.
 */
public abstract class BaseDeviceConfigPresenter extends BasePresenter {

    protected final Activity activity;
    protected final IBindDeviceView view;
    protected String ssid;
    protected String password;
    protected String token;
    /**
     * False only from startBind on; subclasses read it to tell whether a late answer still
     * matters.
     */
    protected boolean isStopped;
    protected boolean isErrorTracked;

    public BaseDeviceConfigPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        this.activity = activity;
        this.view = view;
        Bundle args = fragment.getArguments();
        // Without arguments the three fields stay null, and subclasses get null Wi-Fi details.
        if (args != null) {
            ssid = args.getString("INTENT_CONFIG_DEV_SSID");
            password = args.getString("INTENT_CONFIG_DEV_PASSWORD");
            token = args.getString("INTENT_CONFIG_DEV_TOKEN");
        }
    }

    public void startBind() {
        // The flag is cleared before trackConfigStep, so a bind restarted after a stop is treated
        // as live from its first step.
        isStopped = false;
        trackConfigStep();
    }

    protected void onConfigSuccess(String devId) {
        view.showSuccessView();
    }

    protected void onConfigError(String code, String msg) {
        // Result 2 marks the session as failed; code and msg are not used here, and subclasses
        // that want them must override.
        ConfigResultManager.getInstance().setResult(2);
    }

    public abstract void stopConfig();

    protected abstract void trackConfigStep();

    @Override
    public void onDestroy() {
        // stopConfig runs before the base teardown, so the binding is stopped while this presenter
        // is still intact.
        stopConfig();
        super.onDestroy();
    }
}
