/*
 * Contract between the Wi-Fi page and its presenter: the getters hand over the network and
 * password, and the show methods report results back.
 */
package com.tuya.smart.deviceconfig.base.contract;

/**
 * A page where the user gives the Wi-Fi network the monitor is to join.
 */
public interface IWifiChooseView {
    String getWifiName();

    String getWifiPassword();

    void setLoading(boolean isLoading);

    void showWifiName(String ssid);

    void showErrorTip(String tip);

    void showNoWifiConnected();

    /**
     * The token is passed through with the network details.
     */
    void onWifiConfigReady(String ssid, String password, String token);

    void showPasswordErrorDialog();

    boolean canSelectWifiName();

    boolean isSsidEditable();
}
