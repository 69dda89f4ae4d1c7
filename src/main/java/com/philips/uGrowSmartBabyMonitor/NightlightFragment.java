package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The night light quick action: the time left of its countdown, shown while the light is on.
 */
public class NightlightFragment extends BaseFragment {
    public static NightlightFragment instance;
    TextView timeRemainingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        timeRemainingText = new TextView(getActivity());
        if (CSipContactService.nightLightOn) {
            showNightLightOn();
        } else {
            showNightLightOff();
        }
        return timeRemainingText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    void showNightLightOn() {
        timeRemainingText.setVisibility(CSipContactService.nightLightRunning ? View.VISIBLE : View.INVISIBLE);
    }

    void showNightLightOff() {
        timeRemainingText.setVisibility(View.INVISIBLE);
    }
}
