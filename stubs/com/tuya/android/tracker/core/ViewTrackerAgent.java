package com.tuya.android.tracker.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

/**
 * Stands in for the app framework's click tracker, which has nowhere to report here.
 */
public class ViewTrackerAgent {

    public static void onClick(View view) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
