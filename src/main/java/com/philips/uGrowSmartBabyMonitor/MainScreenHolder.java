/*
 * Finds the panel's views; panel and quickActionPanel are static so other code can reach them. A
 * layout listener recomputes openY and closedY on every layout and snaps the panel to the position
 * that matches panelOpen, so a resize keeps the open or closed state. A tap animates y between the
 * two over 300 ms. panelOpen changes only in the animation's end listener. The readings open their
 * own screens.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the monitoring screen's bottom panel. The panel rests closed, showing only its
 * quick actions, and a tap slides it open to show the room readings too (openY) or closed again
 * (closedY).
 */
public class MainScreenHolder {
    public static MainScreenHolder instance;
    public static View panel;
    public static View quickActionPanel;

    /**
     * openY is the panel's laid-out top. closedY is its bottom minus the quick-action strip's
     * height. Example: top 800, bottom 1200 and a strip of 150 give openY 800 and closedY 1050,
     * which leaves 150 px showing.
     */
    public float openY;
    public float closedY;
    boolean panelOpen = false;
    public final ImageView nightLightButton;
    public final ImageView lullabyButton;
    private final TextView temperatureText;
    private final TextView humidityText;

    MainScreenHolder(View root) {
        panel = root.findViewById(R.id.panel);
        quickActionPanel = root.findViewById(R.id.quickActionPanel);
        nightLightButton = (ImageView) root.findViewById(R.id.nightLightButton);
        lullabyButton = (ImageView) root.findViewById(R.id.lullabyButton);
        temperatureText = (TextView) root.findViewById(R.id.temperatureText);
        humidityText = (TextView) root.findViewById(R.id.humidityText);
        // a reading opens its own screen
        View.OnClickListener reading = new View.OnClickListener() {
            @Override
            public void onClick(View text) {
                // One listener serves both readings; it tells them apart by comparing the clicked
                // view.
                if (text == temperatureText) {
                    MainActivity.instance.addFragment(new TemperatureFragment(), DeviceUtils.TAG_TEMPERATURE);
                } else {
                    MainActivity.instance.addFragment(new HumidityFragment(), DeviceUtils.TAG_HUMIDITY);
                }
            }
        };
        temperatureText.setOnClickListener(reading);
        humidityText.setOnClickListener(reading);
        panel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                openY = top;
                // The listener runs after layout, so quickActionPanel already has a measured
                // height here.
                closedY = bottom - quickActionPanel.getHeight();
                // setY moves only where the panel is drawn, not its layout, so later layout passes
                // still report the laid-out top and bottom.
                view.setY(panelOpen ? openY : closedY);
            }
        });
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // panelOpen still holds the old state during a slide, so a tap in mid-slide starts
                // another slide in the same direction from the end point.
                if (panelOpen) {
                    slide(openY, closedY, new PanelClosedListener(MainScreenHolder.this));
                } else {
                    slide(closedY, openY, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            panelOpen = true;
                        }
                    });
                }
            }
        });
    }

    private void slide(float from, float to, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "y", from, to);
        animator.addListener(listener);
        // Each slide takes 300 ms, in either direction.
        animator.setDuration(300L);
        animator.start();
    }

    public void setHumidity(int humidity) {
        // Shows the whole-number humidity: 45 gives "45 %".
        humidityText.setText(humidity + " %");
    }

    public void setTemperature(int temperature) {
        // Shows whole degrees Celsius: 21 gives "21 °C".
        temperatureText.setText(temperature + " °C");
    }

    /**
     * Marks the monitoring screen's panel closed once it has slid closed.
     */
    static final class PanelClosedListener extends AnimatorListenerAdapter {
        /**
         * The class is static, so it reaches the panel through this explicit reference and not
         * through an outer instance.
         */
        final MainScreenHolder holder;

        PanelClosedListener(MainScreenHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs only when the slide ends, so the panel counts as open for the whole of the
            // closing slide.
            holder.panelOpen = false;
        }
    }
}
