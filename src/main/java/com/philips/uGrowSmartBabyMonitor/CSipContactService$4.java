/*
 * Task that carries an event type and message and hands both to SipEventNotifier.notifyEvent when
 * it runs.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$4 implements Runnable
{
	final CSipContactService service;
	final int type;
	final String message;

	CSipContactService$4(CSipContactService service, int type, String message)
	{
		this.service = service;
		this.type = type;
		this.message = message;
	}

	@Override
	public final void run() {
		SipEventNotifier.notifyEvent(type, message);
	}
}
