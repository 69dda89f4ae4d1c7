/*
 * Drives the launcher activity through Robolectric with its monitor service started by hand. It
 * checks start-up, the sliding menus, the back key, a second launch, permission results, going to
 * the background, a configuration change and teardown. The @Before method builds the activity and
 * the service in the order the host uses, then drains the recorded service starts, so each test
 * sees only the starts it causes itself. CallController.listening and MainActivity.callEstablished
 * are statics shared by every test, so the tests that set them put them back before ending.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	/**
	 * Set fresh by start() for every test; activity and fm are read from the controller only once
	 * it is resumed and visible.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private FragmentManager fm;

	/** Starts the launcher as the host does: the service it starts runs before its binding arrives. */
	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// create() alone makes the activity ask for its service, which the shadow application
		// records rather than runs.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		Intent service = shadowOf(app).getNextStartedService();
		// The service is built from that recorded intent, and its onCreate and onStartCommand run
		// now, before the activity's later stages bind to it; startCommand(0, 1) passes no flags
		// and start id 1.
		Robolectric.buildService(CSipContactService.class, service).create().startCommand(0, 1);
		controller.start().postCreate(null).resume().visible();
		// Lets posted fragment transactions and the first dialog run before anything is read.
		idle();
		// Empties the queue of recorded starts, so that checks such as the null start in
		// aSecondCopyFinishesAtOnceAndLeavesTheFirst see nothing left over from start-up.
		while (shadowOf(app).getNextStartedService() != null) {
			// the binding, which the host records as a start too
		}
		activity = controller.get();
		fm = activity.getFragmentManager();
	}

	@After
	public void stop() {
		// Tests such as teardownUnbindsAndStopsTheService destroy the activity themselves, so the
		// lifecycle is only walked down here when that has not happened.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Counts the placeholder only when it is both found by its tag and attached, so a fragment
	 * that is still known but no longer added reads as not shown.
	 */
	private boolean placeholderShown() {
		return fm.findFragmentByTag(AppContext.placeholderTag) != null && fm.findFragmentByTag(AppContext.placeholderTag).isAdded();
	}

	/**
	 * Runs every task now due on the paused main looper, so fragment commits, posted runnables and
	 * click handlers have finished before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithThemeMenusServiceBatteryPromptAndLoginScreen() {
		assertEquals(R.style.AppTheme, activity.getThemeResId());
		assertTrue(fm.findFragmentById(R.id.menu_frame) instanceof ContactsFragment);
		assertTrue(fm.findFragmentByTag(AppContext.secondaryMenuTag) instanceof SecondaryMenuFragment);
		// the service's onCreate ran to its end: stacks set up and the network watched
		assertNotNull(CSipContactService.instance);
		assertEquals(SipCallHelper.maxLines, MonitorSelector.lines.length);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// One registered network callback is what the service's onCreate leaves behind, and one
		// bound connection shows the activity bound to that service.
		assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertTrue(activity.getCurrentFragment() instanceof MainFragment);
		assertSame(activity.getCurrentFragment(), fm.findFragmentByTag(AppContext.mainTag));

		// The battery prompt is the latest dialog shown at start-up; its positive button must open
		// the system page that asks to ignore battery optimizations for this app's own package.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.battery_optimization_dialog_title), shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
		assertEquals("package:" + app.getPackageName(), request.getDataString());
	}

	@Test
	public void menusOpenAndCloseWithTheirBackStackPlaceholder() {
		SlidingMenu menu = MainActivity.slidingMenu;
		// Opening the left menu pushes the placeholder onto the back stack under the name "login"
		// and sets Navigator's pendingScreen to "navigation"; closing it must take the placeholder
		// away again.
		menu.showMenu(true);
		idle();
		assertTrue(menu.isMenuShowing());
		assertTrue(activity.findViewById(R.id.menu_frame).isShown());
		assertTrue(placeholderShown());
		assertEquals("login", fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
		assertEquals("navigation", Navigator.instance.pendingScreen);
		menu.showContent();
		idle();
		assertFalse(menu.isMenuShowing());
		assertFalse(placeholderShown());
		assertTrue(activity.findViewById(R.id.container).isShown());

		// The right-hand menu does the same with its own frame and sets "privacy" as the pending
		// screen.
		menu.showSecondaryMenu(true);
		idle();
		assertTrue(menu.isSecondaryMenuShowing());
		assertTrue(activity.findViewById(R.id.menu_frame_two).isShown());
		assertTrue(placeholderShown());
		assertEquals("privacy", Navigator.instance.pendingScreen);
		menu.showContent(true);
		idle();
		assertFalse(menu.isSecondaryMenuShowing());
		assertFalse(placeholderShown());
	}

	@Test
	public void backOnTheLoginScreenExitsAndStopsTheService() {
		// On the login screen back does not step through fragments: it finishes the activity,
		// clears Navigator's activity reference and stops the service.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(Navigator.instance.activity);
		assertEquals(CSipContactService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void backOnTheMonitoringScreenClosesItsPanelThenAsksBeforeExiting() {
		// Putting the call screen in place makes the back key act on the monitoring screen's
		// panel.
		activity.addFragment(new CallController(), AppContext.callTag, false);
		idle();
		MainScreenHolder.panel.performClick();
		// 400 ms of looper time lets the panel's movement end, so its y position can be compared
		// with openY at a delta of 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(MainScreenHolder.instance.openY, MainScreenHolder.panel.getY(), 0f);

		// With the panel open, the first back only closes it and the activity keeps running.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(MainScreenHolder.instance.closedY, MainScreenHolder.panel.getY(), 0f);
		assertFalse(activity.isFinishing());

		// With the panel closed, back shows the exit question; No keeps the activity, and after a
		// further back Yes finishes it and stops the service.
		activity.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.do_you_want_to_exit), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(CSipContactService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aSecondCopyFinishesAtOnceAndLeavesTheFirst() {
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
		// The copy is marked as not the task root before create, so it finds another task already
		// running and finishes inside onCreate.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create();
		assertTrue(second.get().isFinishing());
		// The static instance still points at the first activity, no service start was recorded,
		// and destroying the copy stops nothing.
		assertSame(activity, MainActivity.instance);
		assertNull(shadowOf(app).getNextStartedService());
		second.destroy();
		assertNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void permissionRequestsTellTheirListenerOrToastTheDenial() {
		final List<Boolean> states = new ArrayList<Boolean>();
		// Registered under request code 1; states collects every value the listener is told, in
		// order.
		activity.setListener(new ToggleListener() {
			@Override
			public void setState(boolean state) {
				states.add(state);
			}
		}, 1);
		String[] microphone = {Manifest.permission.RECORD_AUDIO};
		// The permission is not held yet, so this asks the system under code 1.
		activity.requestPermissionsIfNeeded(microphone, 1);
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		// A granted result for code 1 tells the listener true.
		activity.onRequestPermissionsResult(1, microphone, new int[]{PackageManager.PERMISSION_GRANTED});
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// With the permission now held, the second call reaches the listener again, and the list
		// ends as true then false.
		activity.requestPermissionsIfNeeded(microphone, 1);
		assertEquals(List.of(true, false), states);

		int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
		// Each row is request code, grant results and expected toast. For code 4 the message
		// follows which of the two results is denied, and an empty result array gets the combined
		// camera-and-storage message.
		Object[][] denials = {
				{1, new int[]{denied}, R.string.microphone_permission},
				{2, new int[]{denied}, R.string.telephone_permission},
				{3, new int[]{denied}, R.string.storage_permission},
				{4, new int[]{denied, denied}, R.string.camera_and_storage_permission},
				{4, new int[]{denied, granted}, R.string.camera_permission},
				{4, new int[]{granted, denied}, R.string.storage_permission},
				{4, new int[]{}, R.string.camera_and_storage_permission},
				{5, new int[]{denied}, R.string.storage_permission}};
		for (Object[] denial : denials) {
			// The permission names passed never change, so the toast chosen depends only on the
			// code and the results.
			activity.onRequestPermissionsResult((Integer) denial[0], new String[]{"a", "b"}, (int[]) denial[1]);
			assertEquals(activity.getString((Integer) denial[2]), ShadowToast.getTextOfLatestToast());
		}
		assertEquals("denials tell the listener nothing", 2, states.size());
	}

	@Test
	public void goingToTheBackgroundStoresListeningAndComingBackClearsTheAlerts() {
		// Listening is set before the activity stops, so the flag stored in preferences on stop
		// can be read back.
		CallController.listening = true;
		controller.pause().stop();
		assertFalse(MainActivity.isForeground);
		assertTrue(MainActivity.preferences.getBoolean("isListening", false));
		// A notification posted while the activity is in the background; resuming must clear it.
		Notifier.create("baby@monitor", "Baby", NotificationType.SOUND_NOTIFICATION).show();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		controller.restart().resume();
		assertTrue(MainActivity.isForeground);
		assertEquals(0, shadowOf(notifications).size());
		// The flag is static and would otherwise leak into later tests.
		CallController.listening = false;
	}

	@Test
	public void aConfigurationChangeClosesTheMenuAndRereadsTheScreenSize() {
		// The menu is opened first so the configuration change has something to close.
		MainActivity.slidingMenu.showMenu(true);
		idle();
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = app.getResources().getConfiguration();
		// Robolectric keeps the same activity only when it handles the change itself, which
		// assertSame checks; otherwise a new activity would be created.
		controller.configurationChange(landscape);
		idle();
		assertSame(activity, controller.get());
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
		assertFalse(placeholderShown());
		// The stored screen size is read again, so in landscape the width exceeds the height.
		assertTrue(MainActivity.screenWidth > MainActivity.screenHeight);
	}

	@Test
	public void teardownUnbindsAndStopsTheService() {
		// Destroying the activity unbinds its single connection and stops the service.
		controller.pause().stop().destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(CSipContactService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// the screen gone acts no more on a phone call that ends or on another screen that starts
		MainActivity.callEstablished = true;
		// A call going idle while callEstablished is true, and a new activity starting, must
		// neither turn the speakerphone on nor mark the app as in the foreground.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Robolectric.buildActivity(Activity.class).setup();
		// One second of looper time lets any delayed reaction to those two events run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Reset before asserting, so a failing assertion cannot leave the static set for later
		// tests.
		MainActivity.callEstablished = false;
		assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertFalse(MainActivity.isForeground);
	}
}
