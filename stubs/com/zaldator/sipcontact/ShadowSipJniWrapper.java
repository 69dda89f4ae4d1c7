package com.zaldator.sipcontact;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the native SIP library behind SipJniWrapper (a Robolectric shadow): registers the
 * account with the stand-in monitor service (MonitorNetwork). Only the natives the app calls are
 * here; the others do nothing. Events come on the stand-in's own thread.
 */
@Implements(value = SipJniWrapper.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowSipJniWrapper {
	private static volatile String user, password;
	private static volatile boolean registered;

	/** No native library to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void SipCommInit() {
		user = password = null;
		registered = false;
	}

	@Implementation
	protected static int SipCommSetAccount(int sipAccountId, String userName, String authName, String password) {
		ShadowSipJniWrapper.user = authName;
		ShadowSipJniWrapper.password = password;
		return 0;
	}

	/** Answers 200 for the account's password, else 403. */
	@Implementation
	protected static int SipCommRegister() {
		MonitorNetwork.post(() -> {
			registered = MonitorNetwork.check(user, password) == 0;
			SipJniWrapper.SipCommOnRegisterResponse(0, registered ? 200 : 403, registered ? "OK" : "Forbidden",
					registered ? 3600 : 0, 3600);
		});
		return 0;
	}

	@Implementation
	protected static boolean SipCommIsRegistered() {
		return registered;
	}

	@Implementation
	protected static int SipCommLogout() {
		registered = false;
		MonitorNetwork.post(() -> SipJniWrapper.SipCommOnLogoutComplete(0));
		return 0;
	}

	/** On the stand-in's thread: the connection drops. */
	static void lose() {
		if (registered) {
			registered = false;
			SipJniWrapper.SipCommOnConnectionLost(0);
		}
	}
}
