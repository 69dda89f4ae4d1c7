package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

final class NightlightSettings$9 implements Runnable 
{
	final NightlightSettings this$0;

	NightlightSettings$9(NightlightSettings this$0)
	{
		this.this$0 = this$0;
	}

	/**
	 * Shows the light as off. When the timer flag is set, it stops the countdown and hides its
	 * labels.
	 */
	public void run()
	{
		this$0.imgNightlightSettingsChange.setImageResource(R.drawable.btn_quick_action_gray);
		 boolean isNightlightTimerOn = NightlightSettings.prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false);
		if(isNightlightTimerOn) {
			CSipContactService.stopNightLightTimer();
			this$0.textTimeCounter.setVisibility(View.INVISIBLE);
			this$0.textRemainingTime.setVisibility(View.INVISIBLE);
		}
	}

}
