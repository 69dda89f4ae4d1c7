/*
 * Task that, given a call controller, stops or plays a lullaby by name and state. After a
 * successful start it makes the control panel's now-playing title and subtitle visible. Exceptions
 * are swallowed.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

final class CSipContactService$20 implements Runnable
{
	final CSipContactService service;
	final String lullabyName;
	final int state;

	CSipContactService$20(CSipContactService service, String lullabyName, int state)
	{
		this.service = service;
		this.lullabyName = lullabyName;
		this.state = state;
	}

	@Override
	public final void run() {

		try {
			// Same rule as the companion task: a blank name stops, any other name plays.
			if (CallController.instance != null) {
				// The trim makes a whitespace-only name count as blank. A null name throws, and
				// the catch below ends the task silently.
				if (lullabyName.trim().isEmpty())
					CallController.instance.stopLullaby();
				else {
					CallController.instance.playLullaby(lullabyName, state);
					
					// Runs only after playLullaby returns, and only when a control panel instance
					// exists.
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
