/*
 * The view is built from nightlight_quick_action and starts on or off from CSipContactService's
 * night light state. The fragment publishes itself in instance while its view lives, so outside
 * code can switch the icon and text through showNightLightOn and showNightLightOff.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The night light's quick action, in the monitoring screen's panel: whether the light is on and
 * the time left of its countdown. A tap opens the night light's settings.
 */
public class NightlightFragment extends BaseFragment {
    public static NightlightFragment instance;
    private ImageView lightImage;
    TextView timeRemainingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is cleared again in onDestroyView, so callers that reach the fragment through
        // instance get one whose views have been built.
        instance = this;
        View view = inflater.inflate(R.layout.nightlight_quick_action, container, false);
        lightImage = (ImageView) view.findViewById(R.id.nightlightImage);
        timeRemainingText = (TextView) view.findViewById(R.id.timeRemainingText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds a new NightlightSettings under the tag tagAdvanceSettingsFragment.
                MainActivity.instance.addFragment(new NightlightSettings(), "tagAdvanceSettingsFragment");
            }
        });
        if (CSipContactService.nightLightOn) {
            showNightLightOn();
        } else {
            showNightLightOff();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    /** The time left shows while the light is on; a countdown's tick writes it. */
    void showNightLightOn() {
        lightImage.setImageResource(R.drawable.ic_nightlight_play);
        // With the light on but no countdown running, the text keeps what it last showed and is
        // still made visible.
        if (CSipContactService.nightLightRunning) {
            timeRemainingText.setText(getString(R.string.time_remaining) + " : " + DeviceUtils.formatDuration(CSipContactService.nightLightRemainingMs));
        }
        timeRemainingText.setVisibility(View.VISIBLE);
    }

    void showNightLightOff() {
        lightImage.setImageResource(R.drawable.ic_nightlight_white);
        // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when the
        // light toggles.
        timeRemainingText.setVisibility(View.INVISIBLE);
    }
}
