/*
 * Fragment whose live instance sits in a static field, so static code can change the overlay's
 * visibility without holding a reference; the field is set when the view is built and cleared when
 * it is destroyed.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A screen laid over the monitor's video while it is open; it can be hidden and shown again.
 */
public class VideoOverlay extends BaseFragment {
    /**
     * Null before the first onCreateView and after onDestroyView; setVisible relies on this to do
     * nothing then.
     */
    public static VideoOverlay instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        return new FrameLayout(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    static void setVisible(boolean visible) {
        if (instance != null && instance.getView() != null) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space; a call made
            // while no view exists is dropped, not remembered.
            instance.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
