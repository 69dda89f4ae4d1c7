/*
 * Wraps views found under the monitoring screen's root. setControlsVisible shows or hides the top
 * bar and the bottom panel together. It copies the state into
 * CallController.instance.controlsVisible when a controller exists. Overlay visibility is handed
 * to VideoOverlay, and connectTo asks the controller to switch back to
 * ContactsFragment.currentCallee.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;
import android.widget.ImageView;

/**
 * The monitoring screen's controls: the top bar and the bottom panel, which can be hidden over the
 * video, and the listening icon.
 */
public class MainScreen {
    /** Whether the screen is watched. */
    public static class ActivityTracker {
        /**
         * Starts true.
         */
        public boolean active = true;

        public void reset() {
        }
    }

    public final ActivityTracker activityTracker = new ActivityTracker();
    public final ImageView listeningIcon;
    private final View toolbar;
    private final View panel;

    MainScreen(View root) {
        listeningIcon = (ImageView) root.findViewById(R.id.listeningIcon);
        toolbar = root.findViewById(R.id.toolbar);
        panel = root.findViewById(R.id.panel);
    }

    public void setControlsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bars' space in the layout, so the rest of the
        // screen does not shift when they hide.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        toolbar.setVisibility(visibility);
        panel.setVisibility(visibility);
        if (CallController.instance != null) {
            CallController.instance.controlsVisible = visible;
        }
    }

    public void setOverlayVisible(boolean visible) {
        VideoOverlay.setVisible(visible);
    }

    /** Watches the selected monitor again, if the user is the one logged in. */
    public void connectTo(String user) {
        // user must not be null. The switch happens only when a monitor is selected and a
        // controller exists; otherwise the call does nothing.
        if (user.equals(ConnectionManager.loginName) && !ContactsFragment.currentCallee.isEmpty()
                && CallController.instance != null) {
            CallController.instance.switchToContact(ContactsFragment.currentCallee);
        }
    }

    /** Whether the monitor's video is on screen. */
    public static boolean onVideo;
}
