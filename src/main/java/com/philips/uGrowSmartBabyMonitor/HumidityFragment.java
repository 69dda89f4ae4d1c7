/*
 * A single centred TextView. While open, it registers as the static instance so that new readings
 * can be pushed through setHumidity. It starts from CSipContactService.currentHumidity.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The room humidity of the watched monitor.
 */
public class HumidityFragment extends BaseFragment {
    public static HumidityFragment instance;
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        text = new TextView(getActivity());
        text.setBackgroundResource(android.R.color.white);
        text.setGravity(Gravity.CENTER);
        setHumidity(CSipContactService.currentHumidity);
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    void setHumidity(int humidity) {
        // Shows the whole-number reading with a percent sign: 45 gives "45 %". Valid only between
        // onCreateView and onDestroyView, while text exists.
        text.setText(humidity + " %");
    }
}
