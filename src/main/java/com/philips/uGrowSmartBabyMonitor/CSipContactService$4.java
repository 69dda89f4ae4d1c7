package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$4 implements Runnable
{
	final CSipContactService service;
	/**
	 * Event type and message captured at construction and forwarded unchanged.
	 */
	final int type;
	final String message;

	CSipContactService$4(CSipContactService paramCSipContactService, int paramInt, String paramString)
	{
		service = paramCSipContactService;
		type = paramInt;
		message = paramString;
	}

	@Override
	public final void run() {
		SipEventNotifier.notifyEvent(type, message);
	}
}
