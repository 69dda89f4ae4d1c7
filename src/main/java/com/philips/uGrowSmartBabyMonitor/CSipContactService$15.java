package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$15 implements Runnable
{
	final CSipContactService service;
	/**
	 * Name passed unchanged to requestFirmwareDetails when the task runs.
	 */
	final String name;

	CSipContactService$15(CSipContactService paramCSipContactService, String paramString)
	{
		service = paramCSipContactService;
		name = paramString;
	}

	@Override
	public final void run() {
		CSipContactService.requestFirmwareDetails(name);
	}
}
