package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$27
	implements Runnable
{
	/**
	 * Service kept by this task; run() only calls ConnectionManager.reconnect().
	 */
	final CSipContactService service;

	CSipContactService$27(CSipContactService paramCSipContactService)
	{
		service = paramCSipContactService;
	}

	@Override
	public final void run()
	{
		ConnectionManager.reconnect();
	}
}
