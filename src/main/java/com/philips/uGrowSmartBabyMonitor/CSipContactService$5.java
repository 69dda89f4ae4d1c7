/*
 * Task that ends the incoming call with the given id. It stops the ringing and clears the stored
 * incoming call before sending the response through SipJniWrapper.
 */
package com.philips.uGrowSmartBabyMonitor;

import com.zaldator.sipcontact.SipJniWrapper;

final class CSipContactService$5
	implements Runnable
{

	final CSipContactService service;
	final int callId;

	CSipContactService$5(CSipContactService service, int callId)
	{
		this.service = service;
		this.callId = callId;
	}

	@Override
	public final void run()
	{
		SipCallHelper.stopRinging();
		DeviceUtils.clearIncomingCall();
		// reject the incoming call
		SipJniWrapper.SipCommRespondCall(callId, false, false);
	}
}
