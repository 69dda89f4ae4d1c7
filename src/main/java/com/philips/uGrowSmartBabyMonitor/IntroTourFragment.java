/*
 * Inflates tour_intro without attaching it to the container, as onCreateView must; it keeps no
 * state and uses the support-library Fragment.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tour's first page, before its pictures.
 */
public class IntroTourFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tour_intro, container, false);
    }
}
