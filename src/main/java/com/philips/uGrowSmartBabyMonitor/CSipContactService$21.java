/*
 * Task that calls NotificationHelper.updateStatusIcon with 1, on whichever thread runs it.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$21
	implements Runnable
{
	final CSipContactService service;

	CSipContactService$21(CSipContactService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		NotificationHelper.updateStatusIcon(1);
	}
}
