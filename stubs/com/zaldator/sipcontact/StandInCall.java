package com.zaldator.sipcontact;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.concurrent.ScheduledFuture;

/**
 * Stand-in for a call of the native SIP stack (see ShadowSipJniWrapper) on one of its lines: the
 * called monitor answers on the stand-in's thread (200; 480 when offline, 404 when not the
 * account's), then sends its camera's H.264 stream (a config frame with SPS and PPS, then frames)
 * and its sound through SipJniWrapper's J* entry points, as the native stack would, and takes the
 * parent's voice from the microphone unless muted; the media stop while they are held. The line
 * table and the shared audio settings are here.
 */
@DoNotInstrument
final class StandInCall {
	static final int WIDTH = 640, HEIGHT = 480, TICK_MS = 40, RATE = 16000, GOP = 25;
	/** Bytes of sound in a tick: 16-bit mono. */
	static final int PACKET = RATE * TICK_MS / 1000 * 2;
	/** Baseline profile, level 3.0, 640x480 (40x30 macroblocks); and its picture parameters. */
	private static final byte[] CONFIG = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80,
			(byte) 0xF6, 0x40, 0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};

	static StandInCall[] lines = new StandInCall[1];
	static volatile int selected;
	static volatile boolean muteSender;
	static volatile int waveVolume = 100;

	final int line;
	final String from, uri;
	volatile boolean answered, ended, audioHeld, videoHeld;
	private StandInMonitor monitor;
	private volatile ScheduledFuture<?> pump;
	private boolean videoOn, speakerOn, micOn;
	private int ticks;
	int frames;

	StandInCall(int line, String from, String uri) {
		this.line = line;
		this.from = from;
		this.uri = uri;
	}

	/** The call on the selected line, or null. */
	static StandInCall selected() {
		return lines[selected];
	}

	/** Ends every call: quietly (status -1), its media stopped (0), or reported with a status. */
	static void endAll(int status) {
		for (StandInCall call : lines) {
			if (call != null) {
				call.end(status);
			}
		}
	}

	/** On the stand-in's thread: the monitor is lost, and so are its calls. */
	static void lost(StandInMonitor monitor) {
		for (StandInCall call : lines) {
			if (call != null && call.monitor == monitor) {
				call.end(408);
			}
		}
	}

	/** On the stand-in's thread: the called monitor answers, if it can. */
	void answer() {
		if (ended) {
			return;
		}
		StandInMonitor m = MonitorNetwork.find(from, uri.replaceFirst("^sips?:", "").split("[;>]")[0]);
		int status = m == null ? 404 : m.online ? 200 : 480;
		SipJniWrapper.SipCommOnCallResponse(line, status, 2 * line + 1, from, uri, "H264", true, 2 * line + 2, false);
		if (status != 200) {
			end(status);
			return;
		}
		monitor = m;
		answered = true;
		speakerOn = SipJniWrapper.JOpenSpk(RATE) == 0;
		update();
		pump = MonitorNetwork.repeat(TICK_MS, this::tick);
	}

	/** Hangs up; the media stop and the app is told (status > 0) on the stand-in's thread. */
	void end(int status) {
		ended = true;
		if (lines.length > line && lines[line] == this) {
			lines[line] = null;
		}
		if (pump != null) {
			pump.cancel(false);
		}
		if (status >= 0) {
			MonitorNetwork.post(() -> {
				update();
				if (speakerOn) {
					SipJniWrapper.JCloseSpk();
					speakerOn = false;
				}
				if (micOn) {
					SipJniWrapper.JCloseMic();
					micOn = false;
				}
				if (status > 0) {
					SipJniWrapper.SipCommOnEndCall(line, from, uri, status);
				}
			});
		}
	}

	/** On the stand-in's thread: the video starts or stops as the call's state now asks. */
	void update() {
		boolean on = answered && !ended && !videoHeld;
		if (on && !videoOn) {
			videoOn = true;
			SipJniWrapper.JSetRenderFlag(true);
			SipJniWrapper.SipCommOnVideoSizeChange(WIDTH, HEIGHT);
			SipJniWrapper.JResume();
			SipJniWrapper.JHandleEncodedVideoData(CONFIG, CONFIG.length, true, WIDTH, HEIGHT);
			frame(true);
		} else if (!on && videoOn) {
			videoOn = false;
			SipJniWrapper.JStop();
			SipJniWrapper.JSetRenderFlag(false);
		}
	}

	/** On the stand-in's thread, every TICK_MS: a frame, and the monitor's sound. */
	private void tick() {
		if (ended) {
			pump.cancel(false);
			return;
		}
		if (videoOn) {
			frame(frames % GOP == 0);
		}
		if (!audioHeld && monitor.online) {
			int sound = Integer.parseInt(monitor.state.getOrDefault("SOUND", "0").trim());
			if (ticks++ % GOP == 0) {
				SipJniWrapper.SipCommOnRemoteSoundLevel(sound);
			}
			if (speakerOn) {
				// a 400 Hz tone as loud as the room, at the playback volume
				int level = Math.min(32767, sound * 327) * waveVolume / 100;
				byte[] pcm = new byte[PACKET];
				for (int i = 0; i < pcm.length / 2; i++) {
					int sample = i / 20 % 2 == 0 ? level : -level;
					pcm[2 * i] = (byte) sample;
					pcm[2 * i + 1] = (byte) (sample >> 8);
				}
				SipJniWrapper.JWriteAudio(pcm, pcm.length);
			}
			// the parent's voice goes to the monitor unless muted
			if (!muteSender && (micOn || (micOn = SipJniWrapper.JOpenMic(RATE) == 0))) {
				byte[] pcm = new byte[PACKET];
				SipJniWrapper.JReadAudio(pcm, pcm.length);
			}
		}
	}

	/** One frame of the stream: a key frame (IDR slice) or a predicted one. */
	private void frame(boolean key) {
		byte[] nal = new byte[key ? 6000 : 1200];
		nal[3] = 1;
		nal[4] = (byte) (key ? 0x65 : 0x41);
		for (int i = 5; i < nal.length; i++) {
			nal[i] = (byte) (0x80 | (i + frames)); // never a start code
		}
		SipJniWrapper.JHandleEncodedVideoData(nal, nal.length, false, WIDTH, HEIGHT);
		frames++;
	}
}
