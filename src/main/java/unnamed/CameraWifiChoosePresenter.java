/*
 * Passes all four constructor arguments unchanged to WifiChoosePresenter and adds no behaviour of
 * its own.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;

/**
 * The Wi-Fi presenter of the camera's Wi-Fi chooser.
 */
public class CameraWifiChoosePresenter extends WifiChoosePresenter {

    public CameraWifiChoosePresenter(Activity activity, IWifiChooseView view, Fragment fragment, boolean unused) {
        super(activity, view, fragment, unused);
    }
}
