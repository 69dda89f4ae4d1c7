/*
 * Schedules a wake-up alarm each keep-alive interval that runs a keep-alive call while
 * CSipContactService.instance exists and isLoggedIn() is true. scheduleAlarm sets the alarm and
 * the system then calls onReceive. onReceive calls the keep-alive handler and, on API 19 and
 * above, schedules again, because there the alarm fires only once. Below API 19 a single repeating
 * alarm keeps firing on its own. Once the login check fails, onReceive cancels the alarm instead.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.zaldator.sipcontact.XmppJniWrapper;

/**
 * The system builds its own receiver instance for each alarm, so alarmManager and pendingIntent
 * are shared by all instances: the last scheduleAlarm's alarm is the one cancelAlarm cancels.
 * cancelAlarm does nothing before the first scheduleAlarm.
 */
@SuppressLint("NewApi")
public class MyAlarmManager extends BroadcastReceiver {
	private static MyAlarmManager instance = null;
	private static AlarmManager alarmManager = null;
	private static PendingIntent pendingIntent = null;
	/**
	 * Creates the instance lazily on the first call and returns that same one afterwards.
	 */
	public static MyAlarmManager getInstance() {
        if (instance == null) {
            instance = new MyAlarmManager();
        }
        return instance;
    }
	/**
	 * Any exception from the cancel call is caught and dropped.
	 */
	public final void cancelAlarm() {
		try {
			if (alarmManager != null && pendingIntent != null)
				alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
	    }
    }
	@TargetApi(19)
	public final void scheduleAlarm() {
	    //get current update interval
	    int interval = KeepAliveConfig.keepAliveInterval;
	    try {
	    	
	    	// The interval is taken in seconds and turned into milliseconds from now, e.g. 30
	    	// gives an alarm 30000 ms past the current elapsed time.
	    	int ms = interval * 1000;
	        alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
	        Intent i = new Intent(AppContext.getContext(), MyAlarmManager.class);
	        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching this intent and
	        // request code 0 before making a new one, so only the newest alarm target is live.
	        pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), 0,
	                i, PendingIntent.FLAG_CANCEL_CURRENT);
	        // ELAPSED_REALTIME_WAKEUP counts from boot, sleep included, and wakes the device. API
	        // 23+ sets a one-shot exact alarm allowed in idle, API 19 to 22 a one-shot exact
	        // alarm, and below 19 a repeating alarm with period ms.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
	        	alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ms, pendingIntent);
	        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
	        	alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ms, ms, pendingIntent);
	        }else{
		        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + ms, pendingIntent);
			}
	    } catch (Exception e){
	    	
	    }
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(CSipContactService.instance != null && CSipContactService.isLoggedIn()) {
			XmppJniWrapper.XmppCommApplicationKeepAliveHandler();
			// Only API 19 and above reschedule here, since only there was the alarm one-shot.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                scheduleAlarm();
			}
		} else {
			// Without a logged-in service the alarm is cancelled, so the keep-alive loop stops
			// until scheduleAlarm is called again.
			cancelAlarm();
		}
	}
}
