/*
 * The overlay builds its single text view in code rather than from a layout. It publishes itself
 * through a static that is set in onCreate and cleared in onDestroy, so the reference outlives the
 * view between onDestroyView and onDestroy.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The monitoring overlay over the screens while it is open: which monitor is watched, under the
 * monitoring screen's bar.
 */
public class MonitoringFragment extends Fragment {
    public static MonitoringFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        // The name is read when the view is built: #USER# becomes the display name of
        // ContactsFragment.currentCallee, and a later change of callee shows only once the view is
        // built again.
        text.setText(DeviceUtils.replacePlaceholders(R.string.monitoring_baby, new String[]{"#USER#"},
                new String[]{CallController.getDisplayName(ContactsFragment.currentCallee)}));
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.color.bar_background);
        text.setGravity(Gravity.CENTER);
        // The text spans the full width and takes its own height; these FrameLayout parameters
        // place it at the top margin within a frame container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.monitoring_text_top);
        text.setLayoutParams(params);
        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
