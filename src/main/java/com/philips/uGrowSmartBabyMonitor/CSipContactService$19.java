package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

final class CSipContactService$19 implements Runnable
{
	final CSipContactService service;
	final String status;
	final int code;

	CSipContactService$19(CSipContactService paramCSipContactService, String paramString, int paramInt)
	{
		service = paramCSipContactService;
		status = paramString;
		code = paramInt;
	}

	@Override
	public final void run() {
		try {
			// A blank or whitespace-only status means stop; anything else starts playback with the
			// status and code.
			if (CallController.instance != null) {
				if (status.trim().isEmpty())
					CallController.instance.stopLullaby();
				else {
					CallController.instance.playLullaby(status, code);
					
					// Now-playing labels are shown only after a playLullaby call, never after a
					// stop.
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
