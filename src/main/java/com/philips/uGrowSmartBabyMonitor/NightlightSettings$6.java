package com.philips.uGrowSmartBabyMonitor;

import android.content.SharedPreferences;
import android.widget.TimePicker;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the saved duration, its display text and the countdown in sync with the time picker.
 */
final class NightlightSettings$6 implements TimePicker.OnTimeChangedListener 
{
final NightlightSettings this$0;

	NightlightSettings$6(NightlightSettings this$0)
	{
		this.this$0 = this$0;
	}

	public void onTimeChanged(TimePicker view, int newHour, int newMinute)
	{
		 // 00:00 is not allowed, fall back to 00:01
		 if (newHour == 0 && newMinute == 0)
                        {
                            this$0.timePickerNightlight.setCurrentMinute(Integer.valueOf(1));
                        } 
		 else 
		 {

                            String realHour = Integer.toString(newHour);
                            String realMinute = Integer.toString(newMinute);

                            // The singular unit is used only for exactly 1. A value of 0 takes the
                            // plural unit.
                            if (newHour == 1) {
                                this$0.hourUnit = this$0.getString(R.string.time_hour);
                            } else if (newHour == 0 || newHour > 1) {
                                this$0.hourUnit = this$0.getString(R.string.time_hours);
                            }

                            if (newMinute == 0 || newMinute > 1) {
                                this$0.minuteUnit = this$0.getString(R.string.time_minutes);
                            } else if (newMinute == 1) {
                                this$0.minuteUnit = this$0.getString(R.string.time_minute);
                            }

                            // 3.1 format Time Duration to string
                            this$0.timeDurationText = realHour + " " + this$0.hourUnit + " " + realMinute + " " + this$0.minuteUnit;
                            this$0.textTimeDurationNightlightSettings.setText(this$0.timeDurationText);

                            // 3.2 save in preferences for later use.
                            SharedPreferences.Editor edit = NightlightSettings.prefs.edit();
                            edit.putString(UserPrefs.userKeyPrefix + "savedTimeDuration", this$0.timeDurationText);
                            // Hour and minute are stored as strings because startTimerView parses
                            // them back with Integer.valueOf.
                            edit.putString(UserPrefs.userKeyPrefix + "savedHour", realHour);
                            edit.putString(UserPrefs.userKeyPrefix + "savedMinute", realMinute);
                            edit.commit();

                            // 4 Calculate TimeDuration in Millis and save it
                            long timerFullTime = TimeUnit.HOURS.toMillis(newHour) + TimeUnit.MINUTES.toMillis(newMinute);

                            // 4.1 save in preferences for later use.
                            SharedPreferences.Editor editCountdownTime = NightlightSettings.prefs.edit();
                            editCountdownTime.putLong(UserPrefs.userKeyPrefix + "countdownTime", timerFullTime);
                            editCountdownTime.commit();

                            // Every change restarts the countdown with the new full duration, but
                            // only when the timer flag and the light are both on.
                            if (NightlightSettings.prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false)) {
                                if (CSipContactService.nightLightOn) {
                                    this$0.startTimerView();
                                }
                            }
		                }

	}

}
