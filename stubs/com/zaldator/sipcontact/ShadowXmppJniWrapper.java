package com.zaldator.sipcontact;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.List;

/**
 * Stand-in for the native XMPP library behind XmppJniWrapper (a Robolectric shadow): logs in to
 * the stand-in monitor service (MonitorNetwork), gives the account's monitors as the roster with
 * their presence, and carries chat to and from the monitors. Only the natives the app calls are
 * here; the others do nothing. Events come on the stand-in's own thread.
 */
@Implements(value = XmppJniWrapper.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowXmppJniWrapper {
	/** The logged-in user, null while logged out. */
	private static volatile String user;

	/** No native library to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void XmppCommInit() {
		user = null;
		MonitorNetwork.reset();
	}

	/** Declared (domain, username, password); the app passes (user, password, resource). */
	@Implementation
	protected static int XmppCommLogin(String name, String password, String resource) {
		MonitorNetwork.post(() -> {
			int error = MonitorNetwork.check(name, password);
			user = error == 0 ? name : null;
			XmppJniWrapper.XmppCommOnLoginResponse(error);
			if (error == 0) {
				XmppJniWrapper.XmppCommOnUpdateContactList();
				for (StandInMonitor monitor : MonitorNetwork.roster(name)) {
					if (monitor.online) {
						XmppJniWrapper.XmppCommOnUpdateContactState(monitor.jid, "online");
					}
				}
			}
		});
		return 0;
	}

	@Implementation
	protected static int XmppCommLogout() {
		user = null;
		return 0;
	}

	@Implementation
	protected static boolean XmppCommIsLoggedIn() {
		return user != null;
	}

	@Implementation
	protected static String[] XmppCommGetContactList() {
		if (user == null) {
			return null;
		}
		List<StandInMonitor> roster = MonitorNetwork.roster(user);
		String[] jids = new String[roster.size()];
		for (int i = 0; i < jids.length; i++) {
			jids[i] = roster.get(i).jid;
		}
		return jids;
	}

	/** An online contact's [resource, status, presence text, priority, last-seen]; none when offline. */
	@Implementation
	protected static String[] XmppCommGetContactResource(String jid) {
		StandInMonitor monitor = MonitorNetwork.find(user, jid);
		if (monitor == null || !monitor.online) {
			return new String[0];
		}
		return new String[] {"monitor", "online", monitor.presence, "0", "0"};
	}

	@Implementation
	protected static boolean XmppCommIsInContactList(String jid) {
		return MonitorNetwork.find(user, jid) != null;
	}

	/** The monitor answers on the stand-in's thread, if it is online. */
	@Implementation
	protected static int XmppCommSendChatMessage(int sessionId, String jid, String body) {
		StandInMonitor monitor = user == null ? null : MonitorNetwork.find(user, jid);
		if (monitor == null) {
			return -1;
		}
		MonitorNetwork.post(() -> {
			if (monitor.online) {
				MonitorNetwork.deliver(monitor, monitor.receive(body));
			}
		});
		return 0;
	}

	/** Whether the logged-in account has this monitor. */
	static boolean has(StandInMonitor monitor) {
		return user != null && MonitorNetwork.roster(user).contains(monitor);
	}

	/** On the stand-in's thread: the connection drops. */
	static void lose() {
		if (user != null) {
			user = null;
			XmppJniWrapper.XmppCommOnConnectionLost();
		}
	}
}
