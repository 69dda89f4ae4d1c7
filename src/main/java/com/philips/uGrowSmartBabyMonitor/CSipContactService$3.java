/*
 * Task that, when run, calls cancelAlertTimer on the service instance it was created with.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$3 implements Runnable
{
	final CSipContactService service;

	CSipContactService$3(CSipContactService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		service.cancelAlertTimer();
	}
}
