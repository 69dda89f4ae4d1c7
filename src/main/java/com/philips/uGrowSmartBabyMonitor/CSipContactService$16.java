/*
 * Stores the given call state as the service's current contact. If it is set and a main activity
 * exists, the task switches to the UI thread to mark the contact's fragment shown and add a
 * LullabyFragment under the lullaby tag.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.FragmentTransaction;

final class CSipContactService$16 implements Runnable
{
	final CSipContactService service;
	final CallState callState;

	CSipContactService$16(CSipContactService service, CallState callState)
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
					// Reads currentContact at UI time, so an assignment made between posting and
					// running decides which contact is flagged.
					service.currentContact.fragmentShown = true;
					FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
					transaction.add(R.id.container, new LullabyFragment(), DeviceUtils.TAG_LULLABY);
					// Committing with state loss allowed avoids the exception a normal commit
					// throws after the activity's state is saved.
					transaction.commitAllowingStateLoss();
				}
			});
	}
}
