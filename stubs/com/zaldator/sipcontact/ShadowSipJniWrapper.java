package com.zaldator.sipcontact;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Stand-in for the native SIP library behind SipJniWrapper (a Robolectric shadow): registers the
 * account with the stand-in monitor service (MonitorNetwork) and calls its monitors on numbered
 * lines (StandInCall), one line selected at a time. Only the natives the app and its host call
 * are here; the others do nothing. Events come on the stand-in's own thread.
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
		StandInCall.endAll(-1);
		StandInCall.lines = new StandInCall[1];
		StandInCall.selected = 0;
		StandInCall.muteSender = false;
		StandInCall.waveVolume = 100;
		HostMedia.install();
	}

	@Implementation
	protected static int SipCommSetAccount(int sipAccountId, String userName, String authName, String password) {
		ShadowSipJniWrapper.user = authName;
		ShadowSipJniWrapper.password = password;
		return 0;
	}

	/** Answers 200 for the account's password, 408 while the service is out of reach, else 403. */
	@Implementation
	protected static int SipCommRegister() {
		MonitorNetwork.post(() -> {
			int error = MonitorNetwork.check(user, password);
			registered = error == 0;
			SipJniWrapper.SipCommOnRegisterResponse(0, registered ? 200 : error == 1 ? 408 : 403,
					registered ? "OK" : error == 1 ? "Request Timeout" : "Forbidden", registered ? 3600 : 0, 3600);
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

	@Implementation
	protected static int SipCommPutMaximumLine(int count) {
		if (count < 1) {
			return -1;
		}
		StandInCall.lines = Arrays.copyOf(StandInCall.lines, count);
		StandInCall.selected = Math.min(StandInCall.selected, count - 1);
		return 0;
	}

	/** Lines count from 0. */
	@Implementation
	protected static int SipCommPutSelectedLine(int line) {
		if (line < 0 || line >= StandInCall.lines.length) {
			return -1;
		}
		StandInCall.selected = line;
		return 0;
	}

	/** Calls on the selected line, which must be idle; the monitor's answer comes on the stand-in's thread. */
	@Implementation
	protected static int SipCommCall(String toUri, String replaceUri, boolean isTransferCall, boolean enableIce,
			boolean enableSrtp) {
		if (!registered || toUri == null || StandInCall.selected() != null) {
			return -1;
		}
		StandInCall call = new StandInCall(StandInCall.selected, user, toUri);
		StandInCall.lines[call.line] = call;
		MonitorNetwork.post(call::answer);
		return 0;
	}

	/** Ends the selected line's call: OnEndCall 200, or 487 before the answer. */
	@Implementation
	protected static int SipCommEndCall(boolean endByUserFlag) {
		StandInCall call = StandInCall.selected();
		if (call == null) {
			return -1;
		}
		call.end(call.answered ? 200 : 487);
		return 0;
	}

	@Implementation
	protected static int SipCommPutHoldMediaInLine(boolean audioHoldFlag, boolean videoHoldFlag) {
		return change(call -> {
			call.audioHeld = audioHoldFlag;
			call.videoHeld = videoHoldFlag;
		});
	}

	/** Changes the selected line's call, whose media follow on the stand-in's thread. */
	private static int change(Consumer<StandInCall> change) {
		StandInCall call = StandInCall.selected();
		if (call == null) {
			return -1;
		}
		change.accept(call);
		MonitorNetwork.post(call::update);
		return 0;
	}

	@Implementation
	protected static int SipCommPutMuteSender(boolean muteFlag) {
		StandInCall.muteSender = muteFlag;
		return 0;
	}

	@Implementation
	protected static int SipCommGetWaveVolume() {
		return StandInCall.waveVolume;
	}

	/** The playback volume, 0-100. */
	@Implementation
	protected static int SipCommPutWaveVolume(int volume) {
		StandInCall.waveVolume = volume;
		return 0;
	}

	@Implementation
	protected static String SipCommGetCallURI() {
		StandInCall call = StandInCall.selected();
		return call == null ? "" : call.uri;
	}

	/** On the stand-in's thread: the connection drops, and the calls with it. */
	static void lose() {
		StandInCall.endAll(0);
		if (registered) {
			registered = false;
			SipJniWrapper.SipCommOnConnectionLost(0);
		}
	}
}
