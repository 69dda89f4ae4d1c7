/*
 * Passive view: it inflates the popup layout and exposes setters for the message, the two button
 * listeners and the device rows, leaving every decision to whoever drives it. The setters use
 * views found in onCreateView, so they work only after the view has been created.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.R;

/**
 * Popup page for devices found nearby: a message, the devices, and two buttons.
 */
public class DiscoverDeviceFragment extends BaseFragment {

    private TextView messageView;
    private LinearLayout devicesView;
    private View leftButton;
    private View rightButton;

    /** One device of the popup. */
    public static class DeviceItem {
        private final String name;

        public DeviceItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_discover_device, container, false);
        messageView = view.findViewById(R.id.tv_message);
        devicesView = view.findViewById(R.id.ll_devices);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);
        return view;
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setDeviceList(List<DeviceItem> devices) {
        // Old rows are cleared first, then one plain, non-clickable text row is added per item in
        // list order; an empty list leaves the area blank.
        devicesView.removeAllViews();
        for (DeviceItem device : devices) {
            TextView row = new TextView(getActivity());
            row.setText(device.getName());
            devicesView.addView(row);
        }
    }
}
