/*
 * Task that puts the lullaby controls back into their stopped look, and only when a call
 * controller exists. The main-screen and controller lullaby buttons get the idle icon, the
 * controller's timer is cancelled and its playing flag cleared. The app context and control panel
 * then return to play icons, and the now-playing texts are hidden. An exception at any step is
 * swallowed and leaves the later steps undone.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

final class CSipContactService$18 implements Runnable
{
	final CSipContactService service;

	CSipContactService$18(CSipContactService service)
	{
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			CallController controller;
			if (CallController.instance != null)
			{
				controller = CallController.instance;

				if (MainScreenHolder.instance != null) {
					MainScreenHolder.instance.lullabyButton.setImageResource(R.drawable.ic_lullaby);
				}

				if (controller.lullabyButton != null) {
					controller.lullabyButton.setImageResource(R.drawable.ic_lullaby);
				}

				if (controller.lullabyTimer != null) {
					controller.lullabyTimer.cancel();
				}

				// Set only after the icon and timer steps, so a throw above leaves lullabyPlaying
				// true.
				controller.lullabyPlaying = false;

				if (AppContext.instance != null) {
					AppContext.instance.playIcon.setBackgroundResource(R.drawable.ic_play_white);
					AppContext.instance.playButton.setBackgroundResource(R.drawable.btn_quick_action_gray);
				}
				if (ControlPanel.instance != null) {
					ControlPanel.instance.playButton.setBackgroundResource(R.drawable.ic_play_gray);
					ControlPanel.instance.nowPlayingTitle.setVisibility(View.INVISIBLE);
					ControlPanel.instance.nowPlayingSubtitle.setVisibility(View.INVISIBLE);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
