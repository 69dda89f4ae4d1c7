/*
 * Implements the Wi-Fi view contract for a presenter its subclass creates. The presenter starts
 * once the views are bound and pushes the network name, the no-network state and tips back. It
 * reads the name and the typed password through the getters, and calls onWifiConfigReady to open
 * the QR-code instructions with SSID, password, token and the incoming "type". A granted
 * permission result starts the presenter again.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.base.activity.QRCodeInstructionsActivity;
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.R;
import unnamed.WifiChoosePresenter;

/**
 * Wi-Fi page that takes the phone's current network and asks for its password, then goes on to
 * the QR-code instructions.
 */
public abstract class WifiChooseFragment extends BaseFragment implements IWifiChooseView {

    private WifiChoosePresenter presenter;
    private TextView wifiNameView;
    private TextView tipView;
    private EditText passwordEdit;
    private LoadingButton nextButton;
    /**
     * Tracks the name the presenter last showed rather than the label's text, so the no-Wi-Fi
     * label is never returned as a network name; empty means no network.
     */
    private String wifiName = "";

    public abstract WifiChoosePresenter createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wifiNameView = view.findViewById(R.id.tv_wifi_name);
        tipView = view.findViewById(R.id.tv_wifi_tip);
        passwordEdit = view.findViewById(R.id.et_wifi_pwd);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The button only delegates; what happens next is decided by the presenter.
                presenter.changeNetwork();
            }
        });
        // Created after the views are found and the listener set, since start() may call the show
        // methods straight away.
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denial, or an empty result from a cancelled request,
        // leaves the page as it was.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getWifiName() {
        return wifiName;
    }

    @Override
    public String getWifiPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public void setLoading(boolean isLoading) {
        nextButton.setLoading(isLoading);
    }

    @Override
    public void showWifiName(String ssid) {
        // Kept in step with the label, so getWifiName returns exactly the name the user sees.
        wifiName = ssid;
        wifiNameView.setText(ssid);
    }

    @Override
    public void showErrorTip(String tip) {
        tipView.setText(tip);
    }

    @Override
    public void showNoWifiConnected() {
        // Cleared so that a network shown earlier is not reported once the phone has none.
        wifiName = "";
        wifiNameView.setText(R.string.config_no_wifi);
    }

    @Override
    public void onWifiConfigReady(String ssid, String password, String token) {
        Intent it = new Intent(getActivity(), QRCodeInstructionsActivity.class);
        it.putExtra("INTENT_CONFIG_DEV_SSID", ssid);
        it.putExtra("INTENT_CONFIG_DEV_PASSWORD", password);
        it.putExtra("INTENT_CONFIG_DEV_TOKEN", token);
        // Forwards the hosting activity's "type" extra, so the set-up type follows into the next
        // page.
        it.putExtra("type", getActivity().getIntent().getStringExtra("type"));
        startActivity(it);
    }

    @Override
    public void showPasswordErrorDialog() {
    }

    @Override
    public boolean canSelectWifiName() {
        return true;
    }

    @Override
    public boolean isSsidEditable() {
        // The SSID is display-only here: its only source is showWifiName.
        return false;
    }
}
