/*
 * Screen with two ways forward after a Wi-Fi connection step. It inflates its layout, sets the
 * toolbar title and back arrow, and wires two taps. "Try again" opens DeviceQRCodeConfigActivity
 * and records tracker step 7. The contact text opens an in-app web view on a link read from string
 * resources.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;

import unnamed.BaseActivity;
import unnamed.ConfigTracker;
import unnamed.R;

public class WifiConnectionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_wifi_connection);
        initToolbar();
        // Listeners are attached only after setContentView, because findViewById can find these
        // views only once the layout is inflated.
        initClickListeners();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_wifi_connection_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back,null);
    }

    private void initClickListeners() {
        findViewById(R.id.lb_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Intent intent = new Intent(WifiConnectionActivity.this, DeviceQRCodeConfigActivity.class);
                // This activity is not finished, so pressing back from the QR code screen returns
                // here.
                WifiConnectionActivity.this.startActivity(intent);
                ConfigTracker.trackStep(7);
            }
        });
        findViewById(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                String link = getString(R.string.ty_gold_pig_link);
                openWebPage(WifiConnectionActivity.this,link);
            }
        });
    }

    /**
     * Starts ConfigDeviceWebViewActivity on the given link with fixed flags: Login false, Refresh
     * true and Toolbar true. The passed activity serves as both the intent context and the
     * starter, so any activity can reuse this method.
     */
    public void openWebPage(Activity activity, String link) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", link);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        // The page name reported here is this fixed string, not the class name.
        return "DifferentNetworksActivity";
    } 

}
