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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldator.sipcontact.MonitorNetwork;
import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.XmppJniWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** Log in, log out and staying connected, against the stand-in monitor service's setting. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Application app;
	private ActivityController<MainActivity> controller;
	private ServiceController<CSipContactService> service;
	private MainActivity activity;

	@Before
	public void start() {
		CSipContactService.keepLoggedIn = false;
		CSipContactService.connectionLostPending = false;
		ShadowAlarmManager.setAutoSchedule(true);
		app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		service = Robolectric.buildService(CSipContactService.class, shadowOf(app).getNextStartedService()).create();
		controller.start().postCreate(null).resume().visible();
		activity = controller.get();
		settle();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
		service.destroy();
	}

	/** Runs the stand-in's events, the main looper and the LOGIN/LOGOUT commands until all is done. */
	private void settle() {
		Intent intent;
		do {
			MonitorNetwork.idle();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(app).getNextStartedService();
			if (intent != null && intent.getComponent().getClassName().equals(SimpleIntentService.class.getName())) {
				new SimpleIntentService().onHandleIntent(intent);
			}
		} while (intent != null);
	}

	private void pass(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	private void logIn(String name, String password) {
		((EditText) activity.findViewById(R.id.loginName)).setText(name);
		((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
		activity.findViewById(R.id.loginButton).performClick();
		settle();
	}

	/** The banner's text, or null while it is hidden; it hides again 3 s after it showed. */
	private String banner() {
		View layout = activity.findViewById(R.id.errorMessageLayout);
		String text = layout.getVisibility() == View.VISIBLE
				? ((TextView) activity.findViewById(R.id.loginErrorMessageTextView)).getText().toString() : null;
		pass(3000);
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
		logIn("Parent", "sleep-tight");
		assertTrue(XmppJniWrapper.XmppCommIsLoggedIn() && SipJniWrapper.SipCommIsRegistered());
		assertTrue(activity.getCurrentFragment() instanceof CallController);
		assertEquals("Parent", MainActivity.preferences.getString(MainFragment.lastLoginKey, ""));
		assertEquals("sleep-tight", ConnectionManager.getPassword());
		View bedroom = ContactsFragment.instance.adapter.getView(0, null, ContactsFragment.instance.listView);
		assertEquals("bedroom", ((TextView) bedroom.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(2 + 4, ContactsFragment.instance.adapter.getCount());
		assertEquals("online", CSipContactService.contactEntries.get(1).status);

		long firstAlarm = shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs();
		pass(KeepAliveConfig.keepAliveInterval * 1000);
		assertTrue("the alarm went off and was set again", shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs() > firstAlarm);
	}

	@Test
	public void loginErrorsShowTheirTextInTheBanner() {
		logIn("", "sleep-tight");
		String credentials = activity.getString(R.string.username_password_error);
		assertEquals("an empty name is an unknown account", credentials, banner());
		logIn("parent", "wrong");
		assertEquals(credentials, banner());
		logIn("grandma", "lullaby");
		assertNull("the error after a credentials error is passed over once", banner());
		logIn("grandma", "lullaby");
		assertEquals(activity.getString(R.string.account_disabled), banner());
		MonitorNetwork.dropConnection();
		logIn("parent", "sleep-tight");
		assertEquals(activity.getString(R.string.bundled_login_error_message), banner());
		assertTrue(loginScreenShown());
	}

	@Test
	public void onceLoggedInALoginErrorIsRetriedSilentlyUntilItSucceeds() {
		logIn("parent", "sleep-tight");
		MonitorNetwork.dropConnection();
		settle();
		logIn("parent", "sleep-tight");
		assertNull(banner());
		MonitorNetwork.restoreConnection();
		pass(1000);
		assertTrue(CSipContactService.isLoggedIn());
		assertFalse(loginScreenShown());
	}

	@Test
	public void theAccountRowLogsOutToTheLoginScreen() {
		logIn("parent", "sleep-tight");
		int row = ContactsFragment.indexOf(activity.getString(R.string.my_account) + "@");
		ContactsFragment.instance.listView.performItemClick(null, row, row);
		assertEquals("LOGOUT", shadowOf(app).peekNextStartedService().getStringExtra("imsg"));
		settle();
		assertFalse(XmppJniWrapper.XmppCommIsLoggedIn() || SipJniWrapper.SipCommIsRegistered());
		assertTrue(loginScreenShown());
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void aLostConnectionShowsTheLoginScreenThenAlertsAndLogsInAgainWhenTheNetworkIsBack() {
		logIn("parent", "sleep-tight");
		MonitorNetwork.dropConnection();
		settle();
		assertTrue(loginScreenShown());
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		assertNotNull("the alert is due in 30 s", service.get().alertTimer);
		service.get().new ConnectionLostTimeoutTask().run();
		settle();
		assertEquals(activity.getString(R.string.no_connection), alert());
		MainActivity.isForeground = false;
		service.get().new ConnectionLostTimeoutTask().run();
		settle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(9997));
		MainActivity.isForeground = true;

		MonitorNetwork.restoreConnection();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(connectivity.getActiveNetwork());
		settle();
		assertTrue(CSipContactService.isLoggedIn());
		assertFalse(loginScreenShown());
	}

	@Test
	public void aLocaleChangeLogsOut() {
		logIn("parent", "sleep-tight");
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		settle();
		assertFalse(XmppJniWrapper.XmppCommIsLoggedIn() || SipJniWrapper.SipCommIsRegistered());
	}

	@Test
	public void removingTheTaskLogsOutAndEndsTheProcess() {
		logIn("parent", "sleep-tight");
		service.get().onTaskRemoved(new Intent());
		settle();
		assertFalse(XmppJniWrapper.XmppCommIsLoggedIn() || SipJniWrapper.SipCommIsRegistered());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aRosterChangeRefreshesTheListAndALostMonitorRaisesItsAlert() {
		logIn("parent", "sleep-tight");
		MonitorNetwork.set("bedroom", "online", "true");
		settle();
		assertEquals("online", CSipContactService.contactEntries.get(0).status);
		MonitorNetwork.set("nursery", "online", "false");
		settle();
		assertEquals("offline", CSipContactService.contactEntries.get(1).status);
		assertEquals("nursery has lost connection.", alert());
		// OK stops the alert's 20 s recheck
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
