package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$11 implements Runnable
{
	final CSipContactService service;

	CSipContactService$11(CSipContactService paramCSipContactService)
	{
		// Keeps the owning service, though run() itself only calls a static helper.
		service = paramCSipContactService;
	}

	@Override
	public final void run() {
		// Static CSipContactService helper, run whenever this task is executed.
		CSipContactService.access$2200();
	}
}
