/*
 * Task that acts only when a call controller exists: it stops the controller's lullaby, then runs
 * any pending app restart, clearing the flag before restarting. Any exception is swallowed.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$17 implements Runnable
{
	final CSipContactService service;

	CSipContactService$17(CSipContactService service)
	{
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			if (CallController.instance != null) {
				CallController.instance.stopLullaby();
				if (AppContext.restartPending) {
					AppContext.restartPending = false;
					AppContext.instance.restart();
				}
			}
		}
		catch (Exception e)
		{

		}
	}
}
