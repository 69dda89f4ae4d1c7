/*
 * Task that makes the given call state the current contact. If that contact is non-null, it clears
 * the contact's fragment-shown flag and calls cancelFirmwareUpgrade with the contact's jid and
 * firmware version.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$14 implements Runnable
{
	final CSipContactService service;
	final CallState callState;

	CSipContactService$14(CSipContactService service, CallState callState)
	{
		this.service = service;
		this.callState = callState;
	}

	@Override
	public final void run() {
		service.currentContact = callState;
		if (service.currentContact != null)
		{
			service.currentContact.fragmentShown = false;
			CSipContactService.cancelFirmwareUpgrade(service.currentContact.jid, service.currentContact.firmwareVersion);
		}
	}
}
