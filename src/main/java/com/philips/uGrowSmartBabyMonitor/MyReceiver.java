/*
 * On each broadcast it reads the current battery charge and, at 15 percent or less, asks the
 * running CSipContactService to start its battery monitor with argument 1.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int batteryLevel;
        double chargePct;
        int level;
        int scale;
        // read the current battery state from the sticky broadcast
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Charge is level over scale, e.g. level 12 with scale 100 gives 0.12, truncated to 12
        // percent, which passes the 15 test.
        chargePct = level / (float) scale;
        batteryLevel = (int) (chargePct * 100);
        if (batteryLevel <= 15) {
            // With no service instance there is nothing to notify, so low battery is ignored.
            if (CSipContactService.instance == null) {
            	return;
            }
            CSipContactService.instance.startBatteryMonitor(1);
        }
    }
}
