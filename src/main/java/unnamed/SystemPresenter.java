/*
 * Ties broadcast receivers to one activity by event name in a map, so each name is registered at
 * most once. A receiver can be removed by name, or all of them together in onDestroy. Only the
 * battery event is handled: its receiver and the sticky broadcast returned on registration both
 * feed one BatteryState, which callers read through getBatteryState. setScreenAlwaysOn sets or
 * clears the window's keep-screen-on flag.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The system side of the public React Native module: receivers registered on its activity by event
 * name (the battery's, "receiver_battery", keeps the battery state), and the screen kept on.
 */
public class SystemPresenter {
    private final Activity activity;
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();
    private final BatteryState batteryState = new BatteryState();

    public SystemPresenter(Activity activity) {
        this.activity = activity;
    }

    public void addReceiver(String event) {
        // Any other event name, or a second add of the battery event, returns here, so the
        // receiver is never registered twice.
        if (!"receiver_battery".equals(event) || receivers.containsKey(event)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                batteryState.update(intent);
            }
        };
        receivers.put(event, receiver);
        // the battery broadcast is sticky: registering returns the last state at once
        Intent last = activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (last != null) {
            batteryState.update(last);
        }
    }

    public void removeReceiver(String event) {
        // remove returns null for a name never added or already removed, so a repeated call does
        // not reach unregisterReceiver, which throws for a receiver that is not registered.
        BroadcastReceiver receiver = receivers.remove(event);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    public BatteryState getBatteryState() {
        return batteryState;
    }

    public void setScreenAlwaysOn(boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void onDestroy() {
        for (BroadcastReceiver receiver : receivers.values()) {
            activity.unregisterReceiver(receiver);
        }
        // Clearing the map after unregistering keeps a later removeReceiver or onDestroy from
        // unregistering the same receiver again.
        receivers.clear();
    }

    /** The battery's charge in percent and whether it is charging (or full on the charger). */
    public static class BatteryState {
        /**
         * Level stays 0 and charging false until the first update.
         */
        private int level;
        private boolean charging;

        void update(Intent intent) {
            // A missing scale extra counts as 100, so the level is taken as already being in
            // percent.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level is scaled to percent: level 45 on scale 50 gives 45*100/50 = 90. Integer
            // division rounds down, and a scale of 0 or less gives 0 instead of dividing by zero.
            level = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        public int getLevel() {
            return level;
        }

        public boolean isCharging() {
            return charging;
        }
    }
}
