package com.philips.uGrowSmartBabyMonitor;

final class NightlightSettings$8 implements Runnable 
{
	final NightlightSettings this$0;

	NightlightSettings$8(NightlightSettings this$0)
	{
		this.this$0 = this$0;
	}

	/**
	 * Shows the light as on and starts the countdown only if none is running, so repeated runs do
	 * not reset it.
	 */
	public void run()
	{
		this$0.imgNightlightSettingsChange.setImageResource(R.drawable.btn_quick_action_purple);
		 boolean isNightlightTimerOn = NightlightSettings.prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false);
		if(isNightlightTimerOn) {
			if(!CSipContactService.nightLightRunning) {
				this$0.startTimerView();
			}
		}
	}

}
