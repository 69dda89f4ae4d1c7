/*
 * Static state and helpers around login. onLoginFinished and onConnectionLost are told how a login
 * ended and cancel loginTimer. reconnect starts a new login on whatever login screen instance
 * holds.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;


/**
 * The login screen as added again after a logout, and the login's state: the account, the
 * password the stacks log in with, the login timeout and the login screen that shows.
 */
public class ConnectionManager extends MainFragment {
    /**
     * Typed MainFragment, so it can hold any login screen, not only this class.
     */
    public static MainFragment instance;
    public static CountDownTimer loginTimer;
    public static String userId = "";
    public static String loginName = "";
    public static String loginPassword = "";
    public static String loginToken = "";
    public static boolean autoLoginStarted = false;
    /**
     * Separate from loginPassword; only getPassword and setPassword reach it.
     */
    private static String password = "";

    static String getPassword() {
        return password;
    }

    static void setPassword(String newPassword) {
        password = newPassword;
    }

    static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) DeviceUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The login is over. When both stacks are logged in, the account is remembered and the login
     * screens give way to the monitoring screen.
     */
    static void onLoginFinished() {
        if (loginTimer != null) {
            loginTimer.cancel();
        }
        // Without both logins, or without MainActivity, only the timer is cancelled and the
        // screens stay.
        if (CSipContactService.isLoggedIn() && MainActivity.instance != null) {
            // Saved under lastLoginKey with commit, which writes before it returns.
            MainActivity.preferences.edit().putString(lastLoginKey, loginName).commit();
            DeviceUtils.dismissFragment(AppContext.mainTag);
            DeviceUtils.dismissFragment(DeviceUtils.TAG_LOGIN);
            // Checked so that a repeated call does not add a second monitoring screen.
            if (MainActivity.fragmentManager.findFragmentByTag(AppContext.callTag) == null) {
                MainActivity.instance.addFragment(new CallController(), AppContext.callTag, false);
            }
        }
    }

    /** The stacks lost the connection and logged out: a login in progress is over. */
    static void onConnectionLost() {
        autoLoginStarted = false;
        if (loginTimer != null) {
            loginTimer.cancel();
        }
    }

    /** Logs in again as before, on the login screen that shows. */
    static void reconnect() {
        if (instance != null) {
            // Nothing happens when no login screen is published.
            instance.login_due_to_loss_of_connection();
        }
    }
}
