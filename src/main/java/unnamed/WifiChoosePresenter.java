/*
 * Works with the page in two steps. start fills in the current network's name when the page allows
 * choosing, and first asks for the location permission if it is missing. changeNetwork checks the
 * name, shows loading while it asks the SDK for a pairing token for the current home, then hands
 * name, password and token to the page. onDestroy sets a flag that makes a late token answer be
 * ignored.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Takes the Wi-Fi name (the phone's current network where the page lets it choose, which needs
 * the location permission) and password from the page, fetches a pairing token for the current
 * home and hands all three to the page.
 */
public class WifiChoosePresenter implements IWifiChoosePresenter {

    /**
     * Request code sent with the location permission request; whoever receives the permission
     * result must match it against this value.
     */
    public static final int LOCATION_REQUEST = 222;

    protected final Activity activity;
    protected final IWifiChooseView view;
    protected final Fragment fragment;
    private boolean destroyed;

    public WifiChoosePresenter(Activity activity, IWifiChooseView view, Fragment fragment, boolean unused) {
        this.activity = activity;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void start() {
        if (!view.canSelectWifiName()) {
            return;
        }
        // Without the location permission the platform does not reveal the network's name, so
        // start returns after asking and does not run again by itself; it has to be called again
        // once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_REQUEST);
            return;
        }
        WifiInfo info = ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // No connection info, or the platform's UNKNOWN_SSID value returned when no name can be
        // read, shows the no-Wi-Fi state.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            view.showNoWifiConnected();
        } else {
            // The platform wraps a readable SSID in double quotes, and the regex strips one quote
            // at each end: Home with its quotes becomes Home.
            view.showWifiName(ssid.replaceAll("^\"|\"$", ""));
        }
    }

    @Override
    public void changeNetwork() {
        // Name and password are read once, before the request, so the page receives the values it
        // held when the user asked, even if they are edited while loading.
        final String ssid = view.getWifiName();
        // An empty or null name stops before any request. The password is not checked, so it may
        // be empty.
        if (TextUtils.isEmpty(ssid)) {
            view.showErrorTip(activity.getString(R.string.config_wifi_name_empty));
            return;
        }
        final String password = view.getWifiPassword();
        view.setLoading(true);
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(HomeManager.getInstance().getCurrentHomeId(),
                new ITuyaDataCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // After onDestroy the answer is dropped and the view is left untouched,
                        // loading state included.
                        if (destroyed) {
                            return;
                        }
                        view.setLoading(false);
                        view.onWifiConfigReady(ssid, password, token);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (destroyed) {
                            return;
                        }
                        view.setLoading(false);
                        view.showErrorTip(error);
                    }
                });
    }

    @Override
    public void requestPermission(String permission, int requestCode) {
        // Asking through the fragment delivers the result to the fragment's
        // onRequestPermissionsResult; without a fragment the activity receives it.
        if (fragment != null) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
