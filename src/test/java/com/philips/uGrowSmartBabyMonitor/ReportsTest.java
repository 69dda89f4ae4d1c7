package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import backend.StandInBackend;

import com.zaldator.sipcontact.MonitorNetwork;
import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.XmppJniWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The watched monitor's reports, the commands sent to it and the phone's battery, logged in as the stand-in service's parent. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	/**
	 * report() and MonitorNetwork.state use the part before the @, while preferences, call URIs
	 * and the contact lookup use the whole address.
	 */
	private static final String NURSERY = "nursery@monitor.service.example", BEDROOM = "bedroom@monitor.service.example";
	/**
	 * JUnit makes a new instance for each test, so each test gets its own session, and app is
	 * taken from it as the field is set.
	 */
	private final Session session = new Session();
	private final Application app = session.app;
	private MainActivity activity;

	@Before
	public void watchTheNursery() throws Exception {
		// The night light is a static of the service and is reset so one test's light does not
		// carry into the next.
		CSipContactService.nightLightOn = false;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serviceUrl", StandInBackend.start()).commit();
		activity = session.start();
		// The battery prompt shows first at start-up and is dismissed with its positive button
		// before logging in.
		Session.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		session.logIn("parent", "sleep-tight");
		session.pick(NURSERY);
	}

	@After
	public void stop() {
		// The night-light timer is static and would keep firing across tests if left running.
		CSipContactService.stopNightLightTimer();
		session.stop();
	}

	private void report(String monitor, String field, String value) {
		MonitorNetwork.set(monitor, field, value);
		// Settling lets the app finish handling the field, including any dialog or notification,
		// before the test reads anything.
		session.settle();
	}

	private static String alert() {
		return Session.dialog() == null ? null : shadowOf(Session.dialog()).getMessage().toString();
	}

	private String text(int id) {
		View view = activity.findViewById(id);
		// Returns null for a view that is not visible, so a hidden label and an empty one can be
		// told apart.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
	}

	private int image(int id) {
		// The drawable's source resource id, compared with R.drawable values to tell which icon
		// shows.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private List<String> notifications() {
		List<String> texts = new ArrayList<>();
		// Texts of every posted notification, so tests can check which alerts exist and which were
		// taken away.
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			texts.add(n.extras.getString(Notification.EXTRA_TEXT));
		}
		return texts;
	}

	@Test
	public void theMonitorAnswersTheReadingQueriesAndItsReportsReachThePanelAndTheReadingScreens() throws Exception {
		// The loop waits in real time, up to 100 rounds of 10 ms, settling each round, until the
		// humidity label is no longer empty.
		for (int i = 0; i < 100 && text(R.id.humidityText).isEmpty(); i++) {
			Thread.sleep(10);
			session.settle();
		}
		assertEquals("the stand-in's own readings", "19 °C", text(R.id.temperatureText));
		assertEquals("50 %", text(R.id.humidityText));
		// With the temperature screen open, one report must update both that screen and the panel.
		session.click(R.id.temperatureText);
		report("nursery", "TEMPERATURE", "18");
		assertEquals("18 °C", ((TextView) TemperatureFragment.instance.getView()).getText().toString());
		assertEquals("18 °C", text(R.id.temperatureText));
		session.click(R.id.humidityText);
		report("nursery", "HUMIDITY", "45");
		assertEquals("45 %", ((TextView) HumidityFragment.instance.getView()).getText().toString());
		// A report for bedroom must leave the nursery panel's humidity alone and raise no alert.
		report("bedroom", "HUMIDITY", "44");
		assertEquals("another monitor's reading is not shown", "45 %", text(R.id.humidityText));
		assertNull(alert());
	}

	@Test
	public void anotherMonitorOutOfRangeOffersASwitchOnceUntilBackInRange() {
		// Bedroom's upper temperature limit is stored under its address plus "nUpperValueT"; at
		// 22, a reading of 21 is in range and 23 is out.
		MainActivity.preferences.edit().putInt(BEDROOM + "nUpperValueT", 22).commit();
		report("bedroom", "online", "true");
		report("bedroom", "TEMPERATURE", "21");
		assertNull("within the stored range", alert());
		report("bedroom", "TEMPERATURE", "23");
		assertEquals("The temperature in bedroom's room is too high. Switching to bedroom stops monitoring nursery. Do you wish to continue?", alert());
		// button2 is the dialog's negative button; after declining, a further high reading of 24
		// offers nothing more.
		session.click(android.R.id.button2);
		report("bedroom", "TEMPERATURE", "24");
		assertNull(alert());
		// 20 brings bedroom back in range, so the low reading of 15 offers the switch again.
		report("bedroom", "TEMPERATURE", "20");
		report("bedroom", "TEMPERATURE", "15");
		assertEquals("The temperature in bedroom's room is too low. Switching to bedroom stops monitoring nursery. Do you wish to continue?", alert());
		// button1 accepts: the call moves to bedroom's SIP URI and the title shows its name.
		session.click(android.R.id.button1);
		assertEquals("sip:" + BEDROOM, SipJniWrapper.SipCommGetCallURI());
		assertEquals("bedroom", text(R.id.title));
	}

	@Test
	public void inTheBackgroundReadingsAndSoundsNotifyAndSoundResumesTheAudio() {
		session.controller.pause().stop();
		session.settle();
		// After the two readings only the low-humidity notification exists, so 30 raised none.
		report("nursery", "HUMIDITY", "30");
		report("nursery", "HUMIDITY", "25");
		assertEquals(List.of("The humidity in nursery's room is too low."), notifications());
		report("nursery", "HUMIDITY", "50");
		report("nursery", "HUMIDITY", "70");
		assertTrue(notifications().contains("The humidity in nursery's room is too high."));
		// A sound report makes the app ask the monitor to send audio again, with
		// PAUSE_SENDING_AUDIO set to 0, and raises the playback volume to 50. The drop reverses
		// both and takes away the sound notification.
		report("nursery", "SOUND", "40");
		assertEquals("0", MonitorNetwork.state("nursery", "PAUSE_SENDING_AUDIO"));
		assertEquals(50, SipJniWrapper.SipCommGetWaveVolume());
		assertTrue(notifications().contains("nursery is making sounds."));
		report("nursery", "SOUND_DROP", "0");
		assertEquals("1", MonitorNetwork.state("nursery", "PAUSE_SENDING_AUDIO"));
		assertEquals(1, SipJniWrapper.SipCommGetWaveVolume());
		assertFalse(notifications().contains("nursery is making sounds."));
	}

	@Test
	public void theWatchedMonitorTurnedOffAlertsWithItsSoundAndEndsTheCallAndARebootingOneIsNotLost() {
		List<DataSource> played = new ArrayList<>();
		// Records each source the media player is asked to play, so the alert sound can be
		// checked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
		report("nursery", "POWER_BUTTON", "1");
		assertEquals("nursery's monitor was turned off.", alert());
		assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/2131165185")), played.get(0));
		// Ties the number in the expected URI to R.raw.alert_connection, so the sound played is
		// that resource.
		assertEquals(R.raw.alert_connection, 2131165185);
		// An empty call URI shows the call to the turned-off monitor has ended.
		assertEquals("", SipJniWrapper.SipCommGetCallURI());
		session.later(Duration.ofMillis(200));
		session.click(android.R.id.button1);
		report("bedroom", "online", "true");
		// A monitor that says it is rebooting before it goes offline raises no alert.
		report("bedroom", "FIRMWARE_REBOOTING", "1");
		report("bedroom", "online", "false");
		assertNull(alert());
	}

	@Test
	public void theLullabyPanelShowsTheMonitorsListAndWhatItPlays() {
		session.click(R.id.lullabyButton);
		ListView list = (ListView) activity.findViewById(R.id.lullabyList);
		// Three rows, with Brahms Lullaby in row 1 mapped to id 2.
		assertEquals(3, list.getCount());
		assertEquals("Brahms Lullaby", list.getItemAtPosition(1));
		assertEquals(2, (int) ControlPanel.lullabyIds.get("Brahms Lullaby"));
		// The value is the title, a colon and a further field; the title becomes the now-playing
		// subtitle and the button shows the play icon.
		report("nursery", "CURRENT_LULLABY", "Brahms Lullaby:1");
		assertEquals("Brahms Lullaby", text(R.id.nowPlayingSubtitle));
		assertEquals(R.drawable.ic_lullaby_play, image(R.id.lullabyButton));
		// Pausing hides the subtitle and puts back the plain lullaby icon; resuming with another
		// title shows that title.
		report("nursery", "LULLABY_PAUSED", "");
		assertNull(text(R.id.nowPlayingSubtitle));
		assertEquals(R.drawable.ic_lullaby, image(R.id.lullabyButton));
		report("nursery", "LULLABY_RESUMED", "Ocean Waves:1");
		assertEquals("Ocean Waves", text(R.id.nowPlayingSubtitle));
		// Stopping hides the now-playing title as well.
		report("nursery", "LULLABY_STOPPED", "");
		assertNull(text(R.id.nowPlayingTitle));
	}

	@Test
	public void anOfferedUpdateIsAcceptedFlashedAndFinished() {
		// The value has five colon-separated fields; the fourth is 0 here, while the
		// mandatory-update test sends 1 there.
		report("nursery", "FIRMWARE_DETAILS", "camera:1.3.0:4096:0:0");
		assertEquals("A firmware update is available for nursery. Do you want to update now?", alert());
		session.click(android.R.id.button1);
		session.click(android.R.id.button1);
		assertEquals("1.3.0", MonitorNetwork.state("nursery", "CURRENT_FIRMWARE_VERSION"));
		assertEquals("The firmware update of nursery is complete.", alert());
		assertEquals("Firmware of nursery: 1.3.0", ((TextView) ((android.view.ViewGroup) FirmwareInfoFragment.instance.getView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void aMandatoryUpdateCannotBePutOffAndAnOptionalOneCanBeCancelledWhileItFlashes() {
		report("nursery", "FIRMWARE_DETAILS", "camera:1.3.0:4096:1:0");
		assertEquals("A firmware update that nursery needs is available.", alert());
		session.click(android.R.id.button1);
		// A mandatory update's confirmation hides its negative button, and while the update
		// flashes the cancel control is hidden too.
		assertEquals("no Later", View.GONE, Session.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		Session.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.firmwareCancel).getVisibility());
		session.settle();
		// The 1.4.0 offer has 0 in the fourth field, so cancel is shown; cancelling reports
		// failure and the version stays at 1.3.0.
		report("nursery", "FIRMWARE_DETAILS", "camera:1.4.0:4096:0:0");
		session.click(android.R.id.button1);
		Session.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.firmwareCancel).performClick();
		session.settle();
		assertEquals("The firmware update of nursery failed.", alert());
		assertEquals("1.3.0", MonitorNetwork.state("nursery", "CURRENT_FIRMWARE_VERSION"));
	}

	@Test
	public void theAppVersionCheckAsksForANewerAppOrOffersTheFirmwareThatSupportsThisOne() throws Exception {
		// Waits in real time, up to 200 rounds of 10 ms, until the backend's compatibility list
		// has been parsed.
		for (int i = 0; i < 200 && ResponseParser.compatibilityList.isEmpty(); i++) {
			Thread.sleep(10);
			session.settle();
		}
		report("nursery", "CURRENT_FIRMWARE_VERSION", "1.2.0");
		assertNull("1.x works with this app", alert());
		report("nursery", "CURRENT_FIRMWARE_VERSION", "3.0.1");
		assertEquals("Your monitor needs a newer version of this app. Please update it.", alert());
		// Clears earlier started activities, so the next one is the store page opened by the
		// button.
		shadowOf(activity).clearNextStartedActivities();
		session.click(android.R.id.button1);
		assertEquals(Uri.parse("market://details?id=YOUR_APP_ID"), shadowOf(activity).getNextStartedActivity().getData());
		// With 0.9 the app offers a firmware update instead of asking for a newer app.
		report("nursery", "CURRENT_FIRMWARE_VERSION", "0.9");
		assertEquals("A firmware update is available for nursery. Do you want to update now?", alert());
		session.click(android.R.id.button1);
		assertEquals("the monitor's details offer it", "Update now", Session.dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void theNightLightsQuickActionOpensItsSettingsWhoseControlsReachTheMonitor() {
		// The night-light button hides the quick-action panel; the quick action then opens the
		// settings, where the image layout switches the light on.
		session.click(R.id.nightLightButton);
		assertEquals(View.GONE, activity.findViewById(R.id.quickActionPanel).getVisibility());
		session.click(R.id.nightlightQuickAction);
		session.click(R.id.nightlightSettingsImageLayout);
		// 831F82 is the colour sent on switching on, and the icons change to the purple button and
		// the play icon.
		assertEquals("831F82", MonitorNetwork.state("nursery", "NIGHTLIGHT_SETTINGS"));
		assertEquals(R.drawable.btn_quick_action_purple, image(R.id.imgNightlightSettingsChange));
		assertEquals(R.drawable.ic_nightlight_play, image(R.id.nightlightImage));
		assertEquals(R.drawable.ic_nightlight_play, image(R.id.nightLightButton));
		SeekBar hue = (SeekBar) activity.findViewById(R.id.seekbar_up);
		hue.setProgress(0);
		// setProgress alone does not call onStopTrackingTouch, and only after that call does the
		// new colour reach the monitor, so the test calls it itself.
		shadowOf(hue).getOnSeekBarChangeListener().onStopTrackingTouch(hue);
		session.settle();
		assertEquals("red", "FF0000", MonitorNetwork.state("nursery", "NIGHTLIGHT_SETTINGS"));
		SeekBar saturation = (SeekBar) activity.findViewById(R.id.seekbar_down);
		// Saturation 0 after hue 0 turns the red FF0000 into the paler FF4A4A.
		saturation.setProgress(0);
		shadowOf(saturation).getOnSeekBarChangeListener().onStopTrackingTouch(saturation);
		session.settle();
		assertEquals("paler", "FF4A4A", MonitorNetwork.state("nursery", "NIGHTLIGHT_SETTINGS"));
		// Tapping again switches the light off, sending 000000, and the button turns gray.
		session.click(R.id.nightlightSettingsImageLayout);
		assertEquals("000000", MonitorNetwork.state("nursery", "NIGHTLIGHT_SETTINGS"));
		assertEquals(R.drawable.btn_quick_action_gray, image(R.id.imgNightlightSettingsChange));
		// Back closes both night-light screens, clears their static instances and shows the
		// quick-action panel again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		session.settle();
		assertNull(NightlightSettings.instance);
		assertNull(NightlightFragment.instance);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.quickActionPanel).getVisibility());
	}

	@Test
	public void theNightLightsTimerCountsDownThePickedDurationAndTurnsItOff() {
		session.click(R.id.nightLightButton);
		session.click(R.id.nightlightQuickAction);
		session.click(R.id.nightlightSettingsImageLayout);
		// Turning the timer on shows a one-minute default, 00:01, in the counter.
		session.click(R.id.nightlightSettingsSwitch);
		assertEquals("00:01", text(R.id.textTimeCounter));
		session.click(R.id.durationLayoutSettings);
		TimePicker picker = (TimePicker) activity.findViewById(R.id.timePickerNightLight);
		assertEquals(View.VISIBLE, picker.getVisibility());
		// Setting 1 h 30 min updates both the duration text and the counter.
		picker.setCurrentHour(1);
		picker.setCurrentMinute(30);
		assertEquals("1 hour 30 minutes", text(R.id.textTimeSettings));
		assertEquals("01:30", text(R.id.textTimeCounter));
		// After 60 minutes of looper time, 30 minutes remain; 31 more pass the end, which sends
		// 000000 to the monitor and hides the counter.
		session.later(Duration.ofMinutes(60));
		assertEquals("00:30", text(R.id.textTimeCounter));
		assertEquals("Time remaining : 00:30", text(R.id.timeRemainingText));
		session.later(Duration.ofMinutes(31));
		assertEquals("000000", MonitorNetwork.state("nursery", "NIGHTLIGHT_SETTINGS"));
		assertNull(text(R.id.textTimeCounter));
		session.click(R.id.nightlightSettingsCloseLayout);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.quickActionPanel).getVisibility());
	}

	@Test
	public void aLowBatteryWarnsAtTenAndFivePercentOnceEachAndIsCheckedEveryTwoMinutes() {
		// The battery level is set to 8 %, then the low-battery broadcast starts the checks, and
		// one second later the warning shows.
		battery(8);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		session.later(Duration.ofSeconds(1));
		assertEquals("The phone's battery is low. Monitoring stops when it runs out.", alert());
		session.click(android.R.id.button1);
		// The check repeats every 120 s but warns only once at this level; dropping to 4 % gives
		// the second warning.
		session.later(Duration.ofSeconds(120));
		assertNull("once", alert());
		battery(4);
		session.later(Duration.ofSeconds(120));
		assertNotNull(alert());
		session.click(android.R.id.button1);
		// Back at 50 % the checks stop, so two more periods at 4 % raise nothing.
		battery(50);
		session.later(Duration.ofSeconds(120));
		battery(4);
		session.later(Duration.ofSeconds(240));
		assertNull("no more checks above ten percent", alert());
	}

	private void battery(int percent) {
		// Sent sticky, so the app's later reads of the battery state get this level out of a scale
		// of 100.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	@Test
	public void malformedLinesAndUnknownFieldsChangeNothingAndTheFirewallAndAddressAreKept() {
		// A valid 19 sets the label; a non-numeric value, an unknown field and a raw chat message
		// with malformed lines must all leave it unchanged and raise no alert.
		report("nursery", "TEMPERATURE", "19");
		report("nursery", "TEMPERATURE", "hot");
		report("nursery", "WINDSPEED", "9");
		XmppJniWrapper.XmppCommOnChatMessage(-1, NURSERY + "/monitor", "GOPON_TOTTHO:2\nGOPON_TOTTHO:2:TEMPERATURE:30", "");
		session.settle();
		assertEquals("19 °C", text(R.id.temperatureText));
		assertNull(alert());
		// The firewall status and camera address are not shown anywhere, so they are checked on
		// the nursery's contact entry.
		report("nursery", "FIREWALL_STATUS", "open");
		report("nursery", "CAMERA_IP", "192.0.2.7");
		CallState entry = CSipContactService.findContact(NURSERY);
		assertEquals("open", entry.firewallStatus);
		assertEquals("192.0.2.7", entry.cameraIp);
	}
}
