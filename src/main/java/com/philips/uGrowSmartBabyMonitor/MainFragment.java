/*
 * The login screen registers itself as ConnectionManager.instance while its view exists, so
 * connection code can reach showLoginError and the automatic login. login stores the credentials
 * in ConnectionManager and in the service's pending login, starts SimpleIntentService with
 * "LOGIN", and arms a 60-second timer. showLoginError ends the wait and cancels that timer. Only
 * showLoginError clears waitingForLogin in this code, and the timer shows its timeout only while
 * the flag is still set.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


/**
 * The login page, the app's first screen: the account name (the last one logged in, to begin
 * with) and password, and the login's error. A login hands the credentials to the service and
 * waits a minute at most for both stacks to log in. Errors show in the page's banner
 * (LoginPageNotifier).
 */
public class MainFragment extends BaseFragment {
    /** The "userdetails" key of the account last logged in. */
    public static String lastLoginKey = "lastLoginUser";

    /**
     * True from login until showLoginError. The timer reports a timeout only while it is true.
     */
    boolean waitingForLogin = false;
    private LoginPageNotifier notifier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_page, container, false);
        final EditText name = (EditText) view.findViewById(R.id.loginName);
        final EditText password = (EditText) view.findViewById(R.id.loginPassword);
        notifier = new LoginPageNotifier(getActivity(), view);
        // Fills in the last account name, or nothing if none is stored.
        name.setText(MainActivity.preferences.getString(lastLoginKey, ""));
        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before each attempt so the same error can show again.
                notifier.reset();
                login(name.getText().toString(), password.getText().toString());
            }
        });
        ConnectionManager.instance = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only while it still points here, so a newer login page that has registered is
        // not cleared when an older one is destroyed.
        if (ConnectionManager.instance == this) {
            ConnectionManager.instance = null;
        }
    }

    @Override
    public String getScreenName() {
        return "login";
    }

    void login(String user, String password) {
        ConnectionManager.loginName = user;
        // userId is the normalized name, so "  Anna " becomes "anna"; loginName keeps the name as
        // typed.
        ConnectionManager.userId = DeviceUtils.formatUserName(user);
        ConnectionManager.loginPassword = password;
        waitingForLogin = true;
        CSipContactService.setPendingLogin(user, password);
        Intent intent = new Intent(MainActivity.instance, SimpleIntentService.class);
        intent.putExtra("imsg", "LOGIN");
        MainActivity.instance.startService(intent);
        // The earlier timer is cancelled so repeated taps leave only one; otherwise an old timer
        // could report a timeout during the new attempt.
        if (ConnectionManager.loginTimer != null) {
            ConnectionManager.loginTimer.cancel();
        }
        // The tick interval equals the total time, so onTick does nothing and the only event is
        // onFinish at 60 s.
        ConnectionManager.loginTimer = new CountDownTimer(60000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (waitingForLogin) {
                    showLoginError(MainActivity.instance.getString(R.string.time_out));
                }
            }
        }.start();
    }

    public void showLoginError(String message) {
        waitingForLogin = false;
        if (ConnectionManager.loginTimer != null) {
            ConnectionManager.loginTimer.cancel();
        }
        // notifier is null before onCreateView; the message is then dropped, but the wait still
        // ends.
        if (notifier != null) {
            notifier.showError(message);
        }
    }

    /** The network is back after the connection was lost: logs in again as before. */
    public void login_due_to_loss_of_connection() {
        // Marks the attempt as automatic, then logs in with the service's pending name and
        // ConnectionManager's password.
        ConnectionManager.autoLoginStarted = true;
        login(CSipContactService.pendingLoginName, ConnectionManager.getPassword());
    }
}
