/*
 * Adds nothing to WifiChoosePresenter: the constructor passes its arguments through, so both
 * presenters behave the same.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;

/**
 * The Wi-Fi presenter of the page where the network is typed in.
 */
public class WifiChoosePresenterImpl extends WifiChoosePresenter {

    public WifiChoosePresenterImpl(Activity activity, IWifiChooseView view, Fragment fragment, boolean unused) {
        super(activity, view, fragment, unused);
    }
}
