/*
 * A title and a checkbox are built in code, and the fragment publishes itself in current while its
 * view exists. show fills both for one monitor.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The right menu: the selected monitor's name and whether its alerts are on, which the user can
 * change. LoadTask fills it in.
 */
public class SecondaryMenuFragment extends Fragment {
    public static SecondaryMenuFragment current;

    private TextView title;
    private CheckBox alerts;
    private String babyId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        current = this;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(getActivity());
        alerts = new CheckBox(getActivity());
        alerts.setText(R.string.all_alerts);
        // The checkbox stays disabled until show supplies a monitor, so no change is written
        // before one is known.
        alerts.setEnabled(false);
        alerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The key is the monitor id followed by isAllAlertWillShow, for example
                // b7isAllAlertWillShow, and commit writes it synchronously.
                MainActivity.preferences.edit().putBoolean(babyId + "isAllAlertWillShow", checked).commit();
            }
        });
        layout.addView(title);
        layout.addView(alerts);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is cleared only if it still refers to this fragment, so a newer menu's reference
        // survives the older one's teardown.
        if (current == this) {
            current = null;
        }
    }

    void show(String babyId, String name, boolean alertsOn) {
        // babyId is set before setChecked because setChecked fires the listener when the state
        // changes, and that write must go under the new monitor's key.
        this.babyId = babyId;
        title.setText(name);
        alerts.setEnabled(true);
        alerts.setChecked(alertsOn);
    }
}
