package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

final class CSipContactService$20 implements Runnable
{
	final CSipContactService service;
	final String status;
	final int code;

	CSipContactService$20(CSipContactService paramCSipContactService, String paramString, int paramInt)
	{
		service = paramCSipContactService;
		status = paramString;
		code = paramInt;
	}

	@Override
	public final void run() {

		try {
			// Same rule as the companion task: a blank status stops, any other status plays.
			if (CallController.instance != null) {
				if (status.trim().isEmpty())
					CallController.instance.stopLullaby();
				else {
					CallController.instance.playLullaby(status, code);
					
					// Labels become visible only once playback was requested.
					if (ControlPanel.instance != null) {
						ControlPanel.instance.nowPlayingTitle.setVisibility(View.VISIBLE);
						ControlPanel.instance.nowPlayingSubtitle.setVisibility(View.VISIBLE);
					}

				}
			}
		}
		catch (Exception localException)
		{
		}
	}
}
