package com.zaldator.sipcontact;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SIP library under the host (Robolectric): the library is not loaded,
 * and the natives without an implementation here do nothing.
 */
@Implements(value = SipJniWrapper.class, isInAndroidSdk = false)
public class ShadowSipJniWrapper {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
