package com.zaldator.sipcontact;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native XMPP library under the host (Robolectric): the library is not loaded,
 * and the natives without an implementation here do nothing.
 */
@Implements(value = XmppJniWrapper.class, isInAndroidSdk = false)
public class ShadowXmppJniWrapper {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
