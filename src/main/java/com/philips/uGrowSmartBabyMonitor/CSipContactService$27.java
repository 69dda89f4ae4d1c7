/*
 * Task that calls the static ConnectionManager.reconnect when run, taking nothing from the
 * service.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$27
	implements Runnable
{
	final CSipContactService service;

	CSipContactService$27(CSipContactService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		ConnectionManager.reconnect();
	}
}
