/*
 * start resets the two session singletons, dropping any earlier result and records; running it
 * again discards the prior session.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;

/**
 * Opens a set-up session for a set-up screen: no result yet, one report due, no devices recorded.
 * The screen's presenter is made later, on its first click.
 */
public class ConfigStarter {

    public ConfigStarter(Activity activity, IDeviceTypeView view) {
    }

    public void start() {
        ConfigResultManager.getInstance().begin();
        ConfigStatusManager.getInstance().clear();
    }
}
