/*
 * The view is a single TextView built in code, with no layout file; instance is set from onCreate
 * to onDestroy.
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
 * The overlay telling that no monitor camera was found, while it is open.
 */
public class CameraNotFoundFragment extends Fragment {
    public static CameraNotFoundFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(R.string.camera_not_found);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.color.bar_background);
        // setPadding takes pixels, so the padding is 24 px at every screen density.
        text.setPadding(24, 24, 24, 24);
        // Centred only when the container is a FrameLayout, whose params these are; the text wraps
        // its content.
        text.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy, not onDestroyView, so it stays set while the view is gone.
        instance = null;
    }
}
