/*
 * Runs whole login sessions through a Session, whose start, logIn, settle and later calls drive
 * the app, while the SIP and XMPP wrappers report whether each stack is connected. The tests cover
 * the banner text of failed logins, silent retries once logged in, the keep-alive alarm, logging
 * out from the account row, a locale change or task removal, and the alerts raised when the
 * connection or a monitor is lost. Auto-scheduling lets alarms fire as the clock moves on.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zaldator.sipcontact.MonitorNetwork;
import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.XmppJniWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** Log in, log out and staying connected, against the stand-in monitor service's setting. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final Session session = new Session();
	private final Application app = session.app;
	private MainActivity activity;

	@Before
	public void start() {
		// connectionLostPending is static and outlives a test, so it is cleared before each
		// session starts.
		CSipContactService.connectionLostPending = false;
		ShadowAlarmManager.setAutoSchedule(true);
		activity = session.start();
	}

	@After
	public void stop() {
		session.stop();
	}

	/** The banner's text, or null while it is hidden; it hides again 3 s after it showed. */
	private String banner() {
		View layout = activity.findViewById(R.id.errorMessageLayout);
		String text = layout.getVisibility() == View.VISIBLE
				? ((TextView) activity.findViewById(R.id.loginErrorMessageTextView)).getText().toString() : null;
		// Moving 3 s on before returning leaves the banner hidden for the next login, so each read
		// sees only its own error.
		session.later(Duration.ofSeconds(3));
		return text;
	}

	private boolean loginScreenShown() {
		return activity.getCurrentFragment() instanceof MainFragment;
	}

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private String alert() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void aGoodAccountLogsInBothStacksListsTheMonitorsAndKeepsAlive() {
		session.logIn("Parent", "sleep-tight");
		assertTrue(XmppJniWrapper.XmppCommIsLoggedIn() && SipJniWrapper.SipCommIsRegistered());
		assertTrue(activity.getCurrentFragment() instanceof CallController);
		// The name is saved in preferences for the next login, and ConnectionManager keeps the
		// password.
		assertEquals("Parent", MainActivity.preferences.getString(MainFragment.lastLoginKey, ""));
		assertEquals("sleep-tight", ConnectionManager.getPassword());
		View bedroom = ContactsFragment.instance.adapter.getView(0, null, ContactsFragment.instance.listView);
		assertEquals("bedroom", ((TextView) bedroom.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(2 + 4, ContactsFragment.instance.adapter.getCount());
		assertEquals("online", CSipContactService.contactEntries.get(1).status);

		// The keep-alive alarm is scheduled at login. After one keep-alive interval it has fired
		// and been scheduled again for a later time.
		long firstAlarm = shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs();
		session.later(Duration.ofSeconds(KeepAliveConfig.keepAliveInterval));
		assertTrue("the alarm went off and was set again", shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs() > firstAlarm);
	}

	@Test
	public void loginErrorsShowTheirTextInTheBanner() {
		session.logIn("", "sleep-tight");
		String credentials = activity.getString(R.string.username_password_error);
		assertEquals("an empty name is an unknown account", credentials, banner());
		session.logIn("parent", "wrong");
		assertEquals(credentials, banner());
		session.logIn("grandma", "lullaby");
		assertNull("the error after a credentials error is passed over once", banner());
		session.logIn("grandma", "lullaby");
		// The second try of the same account shows the account-disabled text.
		assertEquals(activity.getString(R.string.account_disabled), banner());
		// With the connection down, even a good account gets the bundled login error and stays on
		// the login screen.
		MonitorNetwork.dropConnection();
		session.logIn("parent", "sleep-tight");
		assertEquals(activity.getString(R.string.bundled_login_error_message), banner());
		assertTrue(loginScreenShown());
	}

	@Test
	public void onceLoggedInALoginErrorIsRetriedSilentlyUntilItSucceeds() {
		session.logIn("parent", "sleep-tight");
		// Once logged in, a dropped connection makes the next logIn fail with no banner. After the
		// connection is restored, one second is enough for the retry to log in.
		MonitorNetwork.dropConnection();
		session.settle();
		session.logIn("parent", "sleep-tight");
		assertNull(banner());
		MonitorNetwork.restoreConnection();
		session.later(Duration.ofSeconds(1));
		assertTrue(CSipContactService.isLoggedIn());
		assertFalse(loginScreenShown());
	}

	@Test
	public void theAccountRowLogsOutToTheLoginScreen() {
		session.logIn("parent", "sleep-tight");
		// The row is found by its label: the my_account text with @ appended.
		Session.tapRow(activity.getString(R.string.my_account) + "@");
		// The tap starts the service with an imsg extra of LOGOUT.
		assertEquals("LOGOUT", shadowOf(app).peekNextStartedService().getStringExtra("imsg"));
		session.settle();
		assertFalse(XmppJniWrapper.XmppCommIsLoggedIn() || SipJniWrapper.SipCommIsRegistered());
		assertTrue(loginScreenShown());
		// Logging out also cancels the keep-alive alarm.
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void aLostConnectionShowsTheLoginScreenThenAlertsAndLogsInAgainWhenTheNetworkIsBack() {
		session.logIn("parent", "sleep-tight");
		MonitorNetwork.dropConnection();
		session.settle();
		assertTrue(loginScreenShown());
		// A lost connection cancels the keep-alive alarm and arms the alert timer rather than
		// alerting at once.
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		assertNotNull("the alert is due in 30 s", session.service.get().alertTimer);
		// Running the timeout task directly skips the 30 s wait.
		session.service.get().new ConnectionLostTimeoutTask().run();
		session.settle();
		assertEquals(activity.getString(R.string.no_connection), alert());
		// With the app in the background the same timeout posts notification 9997.
		MainActivity.isForeground = false;
		session.service.get().new ConnectionLostTimeoutTask().run();
		session.settle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(9997));
		// isForeground is static, so it is set back for the rest of the run.
		MainActivity.isForeground = true;

		MonitorNetwork.restoreConnection();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first registered network callback is told a network is available, which leads to the
		// new login asserted below.
		shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(connectivity.getActiveNetwork());
		session.settle();
		assertTrue(CSipContactService.isLoggedIn());
		assertFalse(loginScreenShown());
	}

	@Test
	public void aLocaleChangeLogsOut() {
		session.logIn("parent", "sleep-tight");
		// The broadcast goes through the application, so any receiver the app registered for
		// locale changes gets it.
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		session.settle();
		assertFalse(XmppJniWrapper.XmppCommIsLoggedIn() || SipJniWrapper.SipCommIsRegistered());
	}

	@Test
	public void removingTheTaskLogsOutAndEndsTheProcess() {
		session.logIn("parent", "sleep-tight");
		// onTaskRemoved is called directly on the running service.
		session.service.get().onTaskRemoved(new Intent());
		session.settle();
		assertFalse(XmppJniWrapper.XmppCommIsLoggedIn() || SipJniWrapper.SipCommIsRegistered());
		// ShadowProcess records the kill of the app's own pid instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aRosterChangeRefreshesTheListAndALostMonitorRaisesItsAlert() {
		session.logIn("parent", "sleep-tight");
		// Each roster change is checked on the service's contact entries after settling.
		MonitorNetwork.set("bedroom", "online", "true");
		session.settle();
		assertEquals("online", CSipContactService.contactEntries.get(0).status);
		// A monitor going offline also raises an alert dialog naming it.
		MonitorNetwork.set("nursery", "online", "false");
		session.settle();
		assertEquals("offline", CSipContactService.contactEntries.get(1).status);
		assertEquals("nursery has lost connection.", alert());
		// OK stops the alert's 20 s recheck
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
