/*
 * Task that applies one lullaby command through the call controller, doing nothing when no
 * controller exists. It either stops playback or plays the named lullaby with the given state and
 * reveals the control panel's now-playing texts.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

final class CSipContactService$19 implements Runnable
{
	final CSipContactService service;
	final String lullabyName;
	final int state;

	CSipContactService$19(CSipContactService service, String lullabyName, int state)
	{
		this.service = service;
		this.lullabyName = lullabyName;
		this.state = state;
	}

	@Override
	public final void run() {
		try {
			// A blank or whitespace-only name means stop; anything else starts playback with the
			// name and state.
			if (CallController.instance != null) {
				// For example, "  " trims to empty and stops playback. A null name throws here,
				// and the catch swallows it, so nothing happens.
				if (lullabyName.trim().isEmpty())
					CallController.instance.stopLullaby();
				else {
					CallController.instance.playLullaby(lullabyName, state);
					
					// Reached only if playLullaby returned without throwing, so the texts stay
					// hidden after a failed start.
					if (ControlPanel.instance != null) {
						ControlPanel.instance.nowPlayingTitle.setVisibility(View.VISIBLE);
						ControlPanel.instance.nowPlayingSubtitle.setVisibility(View.VISIBLE);
					}
				}
				
			}
		}
		catch (Exception e)
		{
		}
	}
}
