/*
 * Task whose run method calls the static CSipContactService.access$2200 with no arguments, on
 * whichever thread executes it.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$11 implements Runnable
{
	final CSipContactService service;

	CSipContactService$11(CSipContactService service)
	{
		this.service = service;
	}

	@Override
	public final void run() {
		CSipContactService.access$2200();
	}
}
