/*
 * Keeps the open lullaby panel reachable through a static instance, set in onCreate and cleared in
 * onDestroy. The view comes from the lullaby_panel layout. Its now-playing texts and play button
 * change only when showPlaying runs. Creating the view reads CallController.instance, so a lullaby
 * that is already playing shows as soon as the panel opens. lullabyIds is one static map shared by
 * every panel.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The lullaby control panel while it is open: the lullaby the watched monitor plays and its play
 * button; and the ids of the lullabies the monitor reported.
 */
public class ControlPanel extends BaseFragment {
    /**
     * Non-null only between onCreate and onDestroy, so other code must check it before calling
     * into the panel.
     */
    public static ControlPanel instance;
    public static Map<String, Integer> lullabyIds = new HashMap<String, Integer>();

    TextView nowPlayingTitle;
    TextView nowPlayingSubtitle;
    ImageView playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lullaby_panel, container, false);
        nowPlayingTitle = (TextView) view.findViewById(R.id.nowPlayingTitle);
        nowPlayingSubtitle = (TextView) view.findViewById(R.id.nowPlayingSubtitle);
        playButton = (ImageView) view.findViewById(R.id.playButton);
        // Both checks are needed because the panel can open while no call controller exists; in
        // that case the play state keeps its layout defaults.
        if (CallController.instance != null && CallController.instance.lullabyPlaying) {
            showPlaying(CallController.instance.lullabyName);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Uses the views found in onCreateView, so it must not run before that. It shows the name as
     * the subtitle, gives the play button the purple background and makes both texts visible.
     */
    void showPlaying(String name) {
        nowPlayingSubtitle.setText(name);
        playButton.setBackgroundResource(R.drawable.btn_quick_action_purple);
        nowPlayingTitle.setVisibility(View.VISIBLE);
        nowPlayingSubtitle.setVisibility(View.VISIBLE);
    }
}
