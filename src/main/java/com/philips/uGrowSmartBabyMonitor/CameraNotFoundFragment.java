package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
