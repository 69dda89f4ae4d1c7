/*
 * Tests watching a monitor from the main screen, under Robolectric. Each test starts the Session
 * helper and logs in. It attaches HostMedia to the window's decor view and then picks a monitor.
 * The tests assert on state the calling layer exposes (call URI, wave volume, per-monitor network
 * state), on MainActivity's static fields and on views. CallController and MainActivity keep
 * static state, so the After method resets CallController's listening and mute flags and stops the
 * session, keeping tests from leaking into each other.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldator.sipcontact.HostMedia;
import com.zaldator.sipcontact.MonitorNetwork;
import com.zaldator.sipcontact.SipJniWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Watching a monitor from the monitoring screen, logged in as the stand-in service's parent. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
	/**
	 * The call URI is "sip:" plus one of these addresses, and the part before '@' is the name used
	 * by the network state and the screen title.
	 */
	private static final String NURSERY = "nursery@monitor.service.example", BEDROOM = "bedroom@monitor.service.example";
	private final Session session = new Session();
	private final Application app = session.app;
	private MainActivity activity;

	@Before
	public void logIn() {
		activity = session.start();
		session.logIn("parent", "sleep-tight");
		// the display gives the laid-out video view its surface
		HostMedia.attach(activity.getWindow().getDecorView());
	}

	@After
	public void stop() {
		// Both flags are static, so a test that turns listening on or mutes audio would otherwise
		// carry that into the next test.
		CallController.listening = CallController.audioMuted = false;
		session.stop();
	}

	/**
	 * The video view's alpha is read as whether the video shows: 1 when shown, 0 when held.
	 */
	private float video() {
		return activity.findViewById(R.id.videoView).getAlpha();
	}

	private static int volume() {
		return SipJniWrapper.SipCommGetWaveVolume();
	}

	@Test
	public void aChosenMonitorIsCalledAndItsVideoReachesTheScreen() {
		session.pick(NURSERY);
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
		assertEquals(0, MonitorSelector.getCurrentLine());
		assertEquals(0, MainActivity.line);
		assertEquals("sip:" + NURSERY, SipJniWrapper.SipCommGetCallURI());
		assertTrue(MainActivity.callEstablished);
		assertTrue("the config frame and a frame", HostMedia.decoded >= 2);
		assertEquals(1f, video(), 0f);
		assertEquals("nursery", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("Watching nursery", ((TextView) MonitoringFragment.instance.getView()).getText().toString());
		assertEquals("only the overlay is on the back stack", 1, activity.getFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void anOfflineMonitorIsNotFoundAndASecondMonitorSwitchesTheCall() {
		// BEDROOM is offline at first, so no call is made and the not-found page shows; picking
		// NURSERY then removes that page.
		session.pick(BEDROOM);
		assertFalse(MainActivity.callEstablished);
		assertNotNull(CameraNotFoundFragment.instance);
		session.pick(NURSERY);
		assertNull(CameraNotFoundFragment.instance);
		// Marks bedroom online; settle() lets the app react before bedroom is picked again.
		MonitorNetwork.set("bedroom", "online", "true");
		session.settle();
		session.pick(BEDROOM);
		assertEquals("sip:" + BEDROOM, SipJniWrapper.SipCommGetCallURI());
		assertEquals(BEDROOM, MonitorSelector.lines[0].jid);
		assertTrue("the end of the nursery's call leaves the new one", MainActivity.callEstablished);
		assertNotNull(CallController.activeCall);
	}

	@Test
	public void theSoundPausesAndResumes() {
		session.pick(NURSERY);
		// Each press toggles: the first sets the wave volume to 1 and sets the monitor's
		// PAUSE_SENDING_AUDIO to "1", the second sets 50 and "0".
		session.click(R.id.audioButton);
		assertEquals(1, volume());
		assertEquals("1", MonitorNetwork.state("nursery", "PAUSE_SENDING_AUDIO"));
		session.click(R.id.audioButton);
		assertEquals(50, volume());
		assertEquals("0", MonitorNetwork.state("nursery", "PAUSE_SENDING_AUDIO"));
	}

	@Test
	public void aVolumeKeyWhileListeningBringsTheSoundBack() {
		session.pick(NURSERY);
		session.click(R.id.listeningIcon);
		session.click(R.id.audioButton);
		// Listening mode is saved in preferences and survives the stop and restart, while the
		// sound stays at volume 1.
		session.controller.pause().stop();
		session.controller.restart().resume();
		session.settle();
		assertTrue(MainActivity.preferences.getBoolean("isListening", false));
		assertEquals(1, volume());
		// A volume key while listening restores volume 50 and clears the saved listening flag.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(50, volume());
		assertFalse(MainActivity.preferences.getBoolean("isListening", true));
	}

	@Test
	public void inTheBackgroundTheVideoIsHeldAndInTheForegroundItComesBack() {
		session.pick(NURSERY);
		// In the background the video is held (alpha 0). The decoded-frame count is kept so the
		// return to the foreground can be shown to decode new frames.
		session.controller.pause().stop();
		session.settle();
		assertEquals(0f, video(), 0f);
		int frames = HostMedia.decoded;
		session.controller.restart().resume();
		session.settle();
		assertEquals(1f, video(), 0f);
		assertTrue(HostMedia.decoded > frames);
		// While the video is watched, the window must keep the screen on.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void theSpeakerIsOnAgainAfterAPhoneCall() {
		session.pick(NURSERY);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(audio.isSpeakerphoneOn());
		// Turning the speaker off stands for a phone call taking the audio; an idle call state
		// plus one second of main-looper time must turn it back on.
		audio.setSpeakerphoneOn(false);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(audio.isSpeakerphoneOn());
	}

	@Test
	public void backFromTheMenuShowsTheOverlayAgainThenClosesItThenAsksToExit() {
		session.pick(NURSERY);
		session.click(R.id.menuButton);
		// First back closes the sliding menu and shows the overlay again, second back removes the
		// overlay, third back asks to exit; the negative button declines, so the activity stays.
		activity.onBackPressed();
		session.settle();
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
		assertTrue(MonitoringFragment.instance.isVisible());
		activity.onBackPressed();
		session.settle();
		assertNull(MonitoringFragment.instance);
		activity.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.do_you_want_to_exit), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void aPhotoOfTheVideoIsSaved() {
		session.pick(NURSERY);
		// Storage permission is granted first, so the click saves right away and no permission
		// request comes first.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		session.click(R.id.snapshotButton);
		assertEquals(activity.getString(R.string.snapshot_saved), ShadowToast.getTextOfLatestToast());
	}
}
