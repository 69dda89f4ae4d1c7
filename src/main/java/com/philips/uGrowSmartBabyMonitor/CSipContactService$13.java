/*
 * Task that makes the given call state the service's current contact. When that contact is
 * non-null and a main activity exists, it posts a UI-thread step that flags the contact's fragment
 * as shown and adds a LullabyFragment to the container.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.FragmentTransaction;

final class CSipContactService$13 implements Runnable
{
	final CSipContactService service;
	final CallState callState;

	CSipContactService$13(CSipContactService service, CallState callState)
	{
		this.service = service;
		this.callState = callState;
	}

	@Override
	public final void run() {
		service.currentContact = callState;
		if ((service.currentContact != null) && (MainActivity.instance != null))
			MainActivity.instance.runOnUiThread(new Runnable()
			{
				@Override
				public final void run() {
					// currentContact is read again here when the UI step runs, not captured when
					// it was posted.
					service.currentContact.fragmentShown = true;
					FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
					transaction.add(R.id.container, new LullabyFragment(), DeviceUtils.TAG_LULLABY);
					// commitAllowingStateLoss lets the add go through even after the activity has
					// saved its state, where a plain commit would throw.
					transaction.commitAllowingStateLoss();
				}
			});
	}
}
