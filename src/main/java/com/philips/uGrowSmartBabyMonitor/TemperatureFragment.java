/*
 * A centred text view is built in code and seeded from CSipContactService.currentTemperature. The
 * fragment publishes itself in instance while the view exists, so later readings can go through
 * setTemperature.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The room temperature of the watched monitor.
 */
public class TemperatureFragment extends BaseFragment {
    public static TemperatureFragment instance;
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        text = new TextView(getActivity());
        text.setBackgroundResource(android.R.color.white);
        text.setGravity(Gravity.CENTER);
        setTemperature(CSipContactService.currentTemperature);
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    void setTemperature(int temperature) {
        // Only whole degrees are shown: 22 shows as 22 °C. This is callable only after
        // onCreateView has built text.
        text.setText(temperature + " °C");
    }
}
