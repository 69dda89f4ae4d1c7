/*
 * Task that passes the captured name to the static CSipContactService.requestFirmwareDetails, on
 * whichever thread runs it.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$15 implements Runnable
{
	final CSipContactService service;
	final String name;

	CSipContactService$15(CSipContactService service, String name)
	{
		this.service = service;
		this.name = name;
	}

	@Override
	public final void run() {
		CSipContactService.requestFirmwareDetails(name);
	}
}
