/*
 * newInstance puts the slide's position in the arguments bundle, which survives the fragment's
 * recreation, and onCreateView uses it as an index into install_guide_steps.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A slide of the install guide: the text of its step.
 */
public class SlideFragments extends Fragment {
    public static Fragment newInstance(int position) {
        SlideFragments slide = new SlideFragments();
        Bundle args = new Bundle();
        args.putInt("position", position);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = (TextView) inflater.inflate(R.layout.install_guide_slide, container, false);
        // The position must be below the array's length; for example, position 2 shows the third
        // step.
        text.setText(getResources().getStringArray(R.array.install_guide_steps)[getArguments().getInt("position")]);
        return text;
    }
}
