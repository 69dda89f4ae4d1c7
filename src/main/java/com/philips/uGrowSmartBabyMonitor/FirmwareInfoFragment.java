package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The firmware version of the watched monitor.
 */
public class FirmwareInfoFragment extends BaseFragment {
    public static FirmwareInfoFragment instance;
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        text = new TextView(getActivity());
        refresh();
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    void refresh() {
        CallState entry = CSipContactService.findContact(ContactsFragment.currentCallee);
        text.setText(entry == null ? "" : entry.firmwareVersion);
    }
}
