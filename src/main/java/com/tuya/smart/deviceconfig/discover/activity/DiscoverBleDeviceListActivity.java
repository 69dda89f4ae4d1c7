/*
 * Reads the JSON strings from the intent extra, parses each into DiscoverDataBean with fastjson,
 * and shows only the names, one per line, on the shared message layout with Next hidden.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.R;

/**
 * Lists the devices found nearby ("ble_scan_device_list", one JSON device each).
 */
public class DiscoverBleDeviceListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_message);
        setTitle(R.string.config_ble_list_title);
        findViewById(R.id.tv_next).setVisibility(View.GONE);
        List<String> names = new ArrayList<>();
        List<String> found = getIntent().getStringArrayListExtra("ble_scan_device_list");
        // A missing extra gives an empty message rather than a crash.
        if (found != null) {
            for (String device : found) {
                // Each string must be a JSON object, and only its name field is used:
                // {"name":"Cam"} adds Cam.
                names.add(JSON.parseObject(device, DiscoverDataBean.class).getName());
            }
        }
        ((TextView) findViewById(R.id.tv_message)).setText(TextUtils.join("\n", names));
    }
}
