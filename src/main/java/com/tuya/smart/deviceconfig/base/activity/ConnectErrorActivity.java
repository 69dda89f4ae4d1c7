/*
 * Reads the failure list kept by the ConfigStatusManager singleton and shows only the message of
 * its newest entry on the shared message layout. It then posts ConfigFailureModel on the event bus
 * so listeners learn of the failure.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.ConfigFailureModel;
import unnamed.ConfigStatusManager;
import unnamed.R;

/**
 * Pairing failed: shows the last error of the session and closes the set-up screen, so that a
 * retry starts a new one.
 */
public class ConnectErrorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_message);
        initToolbar();
        findViewById(R.id.tv_next).setVisibility(View.GONE);
        List<ConfigErrorRespBean> failures = ConfigStatusManager.getInstance().getFailures();
        // The last element counts as the newest: failures [A, B] show B's message, and an empty
        // list gives an empty error text.
        String error = failures.isEmpty() ? "" : failures.get(failures.size() - 1).getErrorMsg();
        ((TextView) findViewById(R.id.tv_message)).setText(getString(R.string.config_connect_error_tip, error));
        // Posted once per onCreate, after the message has been set.
        TuyaSdk.getEventBus().post(new ConfigFailureModel());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_connect_error_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }
}
