package com.zaldator.sipcontact;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

public class SipJniWrapper {
	private static final String TAG = SipJniWrapper.class.getSimpleName();
	private static SipEventHandler sipEventHandler = null;
	private static MediaCodecEventHandler.FrameAvailableListener frameAvailableListener = null;
	private static MediaCodecEventHandler.VideoStateChangeListener videoStateChangeListener = null;
	private static VideoRecordView videoRecordViewObj= null;
	private static VideoPlayView videoPlayPreviewObj = null;
    private static AudioRecord audioRecord = null;
    private static AudioTrack audioTrack = null;
    /** The recorder's effects, held so that they stay on through the call and are released with it. */
    private static AudioEffect agc = null, ns = null, aec = null;

	static {
		CustomLogger.log("===========================================");
		CustomLogger.log("========== Loading SDK libraries ==========");
		CustomLogger.log("===========================================");
		
		// Both libraries load once, when the class is initialised. If either one cannot be found,
		// class initialisation fails with UnsatisfiedLinkError, and no native method or callback
		// here is usable. AFE is loaded before SipComm_philips; keep that order.
		System.loadLibrary("AFE");
		System.loadLibrary("SipComm_philips");
	}
	
	
////  These are used to dispatch events from libSipComm to Java methods  ////
	public static void SipCommOnLog(int level, String message) {
		// Events that arrive before SetSipEventHandler has stored a handler are dropped, not
		// queued. The same holds for every SipCommOn* callback in this group, so register the
		// handler before SipCommInit or any call that can raise events.
		if (sipEventHandler != null) {
			sipEventHandler.OnLog(level, message);
		}
	}
	
	public static void SipCommOnLogoutComplete(int sipAccountId) {
		if (sipEventHandler != null) {
			sipEventHandler.OnLogoutComplete(sipAccountId);
		}
	}
	
	public static void SipCommOnConnectionLost(int sipAccountId) {
		if (sipEventHandler != null) {
			sipEventHandler.OnConnectionLost(sipAccountId);
		}
	}
	
	public static void SipCommOnSipMessage(boolean incoming, String fromUriReadable, 
										   String toUriReadable, int messageType) {
		if (sipEventHandler != null) {
			sipEventHandler.OnSipMessage(incoming, fromUriReadable, toUriReadable, messageType);
		}
	}
	
	public static void SipCommOnRegisterResponse(int sipAccountId, int statusCode, String reasonText, 
												 int registrationExpire, int defaultRegistrationExpire) {
		if (sipEventHandler != null) {
			sipEventHandler.OnRegisterResponse(sipAccountId, statusCode, reasonText, 
											   registrationExpire, defaultRegistrationExpire);
		}
	}
	
	public static void SipCommOnConferenceMemberListUpdate(int line, int memberCount) {
		if (sipEventHandler != null) {
			sipEventHandler.OnConferenceMemberListUpdate(line, memberCount);
		}
	}
	
	public static void SipCommOnMoveToConference(int line, int state, boolean localHold) {
		if (sipEventHandler != null) {
			sipEventHandler.OnMoveToConference(line, state, localHold);
		}
	}

	public static void SipCommOnTextMessage(String fromUri, String toUri, String message, int statusCode) {
		if (sipEventHandler != null) {
			sipEventHandler.OnTextMessage(fromUri, toUri, message, statusCode);
		}
	}

	public static void SipCommOnSubscribeResponse(int subscriptionId, String eventPackage, 
												  int statusCode, int expires) {
		if (sipEventHandler != null) {
			sipEventHandler.OnSubscribeResponse(subscriptionId, eventPackage, statusCode, expires);
		}
	}
	
	public static void SipCommOnCallRequest(int line, String fromUri, String forwardUri, boolean isVideoCall, 
								     int audioSessionId, int videoSessionId, String toUri) {
		if (sipEventHandler != null) {
			sipEventHandler.OnCallRequest(line, fromUri, forwardUri, isVideoCall, audioSessionId, 
										  videoSessionId, toUri);
		}
	}
	
	public static void SipCommOnEndCall(int line, String fromUri, String toUri, int statusCode) {
		if (sipEventHandler != null) {
			sipEventHandler.OnEndCall(line, fromUri, toUri, statusCode);
		}
	}
	
	public static void SipCommOnCallResponse(int line, int statusCode, int audioSessionId, String fromUri, 
										     String toUri, String mediaName, boolean isVideoCall, int videoSessionId,
										     boolean isEarlyMedia) {
		if (sipEventHandler != null) {
			sipEventHandler.OnCallResponse(line, statusCode, audioSessionId, fromUri, 
										   toUri, mediaName, isVideoCall, videoSessionId, 
										   isEarlyMedia);
		}
	}
	
	public static void SipCommOnReinviteRequest(int line, String fromUri, String toUri, boolean mute, 
												boolean isHold, int forwardUri) {
		if (sipEventHandler != null) {
			sipEventHandler.OnReinviteRequest(line, fromUri, toUri, mute, isHold, forwardUri);
		}
	}
	
	public static void SipCommOnReinviteResponse(int line, String fromUri, String toUri, boolean mute, 
												 boolean isHold, int forwardUri) {
		if (sipEventHandler != null) {
			sipEventHandler.OnReinviteResponse(line, fromUri, toUri, mute, isHold, forwardUri);
		}
	}
	
	public static void SipCommOnReceivedDTMFSignal(int key, String dtmfDigit) {
		if (sipEventHandler != null) {
			sipEventHandler.OnReceivedDTMFSignal(key, dtmfDigit);
		}
	}
	
	public static void SipCommOnError(String errorMessage) {
		if (sipEventHandler != null) {
			sipEventHandler.OnError(errorMessage);
		}
	}

	public static void SipCommOnFirewallStatusChange(int type, String hostName, String port,
													 boolean canReceiveInvite, String reason, int returnPort) {
		if (sipEventHandler != null) {
			sipEventHandler.OnFirewallStatusChange(type, hostName, port, canReceiveInvite, reason, returnPort);
		}
	}

	public static void SipCommOnVideoSizeChange(int width, int height) {
		if (sipEventHandler != null) {
			sipEventHandler.OnVideoSizeChange(width, height);
		}
	}

	// if sipEventHandler is null, currently this callback will not work.
	public static void SipCommOnRemoteSoundLevel(int level) {
		if (sipEventHandler != null) {
			sipEventHandler.OnRemoteSoundLevel(level);
		}
	}

	public static void SipCommOnGetBitmap(Bitmap bitmap) {
		if (sipEventHandler != null) {
			sipEventHandler.onBitmap(bitmap);
		}
	}

////  These are the native methods implemented in libSipComm  ////
	public static native String GetSDKVersion();
	public static native void   SipCommInit();
	public static native void   SipCommRelease();
	
	public static native int SipCommSetAccount(int sipAccountId, String userName, String authName, String password);
	public static native int SipCommSetDisplayName(int sipAccountId, String displayName);
	public static native int SipCommSetDomain(int sipAccountId, String domainName);
	public static native int SipCommSetProxyServer(int sipAccountId, String proxyServer, int proxyPort);
	
	public static native int SipCommEnableRegistration(int sipAccountId, boolean activateRegistration);
	public static native int SipCommRegister();
	public static native boolean SipCommIsRegistered();
	public static native int SipCommLogout();
	
	public static native int SipCommGetSelectedSipAccount();
	public static native int SipCommPutSelectedSipAccount(int sipAccountId);
	
	public static native int SipCommGetQualityProfile();
	public static native int SipCommPutQualityProfile(int profile);
	
	public static native int SipCommRemoveSipAccount(int sipAccountId);

	public static native String SipCommGetDisplayName();
	public static native int SipCommSetAnonymous(boolean anonymous);
	
	public static native int SipCommPutCallHistoryFileName(String filename);
	public static native String[] SipCommGetCallHistory(boolean isOutgoingHistory);
	public static native int SipCommGetCallHistorySize(boolean isOutgoingHistory);
	public static native int SipCommPutCallHistorySize(boolean isOutgoingHistory, int size);
	public static native int SipCommRemoveCallHistory(boolean isOutgoingHistory, int index);

	public static native int SipCommPutEnableIceSupport(boolean iceEnabled);
	public static native boolean SipCommGetEnableIceSupport();
	public static native int SipCommPutEnableStunSupport(boolean stunEnabled);
	public static native boolean SipCommGetEnableStunSupport();
	public static native int SipCommPutEnableRelaySupport(boolean relayEnabled);
	public static native boolean SipCommGetEnableRelaySupport();
	public static native int SipCommPutEnableSrtp(boolean srtpEnabled);
	public static native boolean SipCommGetEnableSrtp();
	public static native int SipCommPutEnableKeepAliveFailover(boolean keepAliveFailoverEnabled);
	public static native boolean SipCommGetEnableKeepAliveFailover();

	public static native int SipCommApplicationKeepAliveHandler();
	public static native int SipCommGetKeepAlivePeriod();
	public static native int SipCommPutKeepAlivePeriod(int keepAlivePeriod);

	public static native int SipCommSetTURNUsernamePassword(String username, String password);
	public static native int SipCommSetNATTraversalServer(int sipAccountId, String server, 
														  int port, boolean turnServer);
	public static native int SipCommSetCertificate(String certificate, String privateKey);
	public static native String SipCommGetFirewallStatus(int sipAccountId);
	
	public static native String SipCommGetUserMode();
	public static native int SipCommPutUserMode(String userMode);
	
	public static native boolean SipCommGetHoldLine();
	public static native int SipCommPutHoldLine(boolean holdFlag);
	public static native int SipCommGrabLine(int line);
	public static native int SipCommReleaseLine();
	public static native boolean SipCommGetIsLineIdle();
	public static native int SipCommPutHoldMediaInLine(boolean audioHoldFlag, boolean videoHoldFlag);
	public static native boolean SipCommGetMuteSender();
	public static native int SipCommPutMuteSender(boolean muteFlag);
	public static native boolean SipCommGetMuteReceiver();
	public static native int SipCommPutMuteReceiver(boolean muteFlag);
	public static native boolean SipCommGetNoSdpInvite();
	public static native int SipCommPutNoSdpInvite(boolean noSdpInviteFlag);
	public static native boolean SipCommGetEnableEchoCancellation();
	public static native int SipCommPutEnableEchoCancellation(boolean echoCancellationFlag);
	public static native boolean SipCommGetEnableDenoise();
	public static native int SipCommPutEnableDenoise(boolean denoiseFlag);
	public static native boolean SipCommGetEnableAGC();
	public static native int SipCommPutEnableAGC(boolean agcFlag);
	public static native String SipCommGetLineStatus();
	
	public static native int SipCommPutMaximumLine(int maximumLineNumber);
	public static native int SipCommGetMaximumLine();
	public static native int SipCommGetSelectedLine();
	public static native int SipCommPutSelectedLine(int selectedLine);
	public static native boolean SipCommGetConferenceLine();
	public static native int SipCommPutConferenceLine(boolean conferenceLineFlag);
	public static native int SipCommGetLineStatusChanging();
	public static native boolean SipCommIsIncomingCall();
	public static native boolean SipCommGetHoldConference();
	public static native int SipCommPutHoldConference(boolean holdConferenceFlag);
	public static native String[] SipCommConferenceMemberList(boolean isCleanFirstMember);
	
	public static native int SipCommGetRegistrationExpire();
	public static native int SipCommPutRegistrationExpire(int registrationExpireValue);
	public static native int SipCommGetRegistrationPeriod();
	public static native int SipCommPutRegistrationPeriod(int registrationPeriodValue);
	
	public static native int SipCommPutForwardURI(String forwardUri);
	public static native String SipCommGetForwardURI();
	
	public static native int SipCommGetWaveVolume();
	public static native int SipCommGetLineVolume();
	public static native int SipCommPutWaveVolume(int volume);
	public static native int SipCommPutLineVolume(int volume);
	
	public static native int SipCommGetAudioCaptureDevice();
	public static native int SipCommPutAudioCaptureDevice(int captureDevice);
	public static native int SipCommGetAudioPlaybackDevice();
	public static native int SipCommPutAudioPlaybackDevice(int playbackDevice);
	
	public static native String SipCommGetAudioCodecs();
	public static native int SipCommPutAudioCodecs(String codecAudio);
	public static native String SipCommGetVideoCodecs();
	public static native int SipCommPutVideoCodecs(String codecVideo);
	public static native boolean SipCommChangeCameraParameters(int width, int height, int frameRate, int maxBandwidth);
	public static native int SipCommGetImageSize();
	public static native int SipCommPutImageSize(int imageSize);
	
	public static native String SipCommGetTransportMode();
	public static native int SipCommPutTransportMode(String transportMode);
	
	public static native int SipCommGetDTMFMode();
	public static native int SipCommPutDTMFMode(int mode);

	public static native int SipCommSendTextMessage(String toUri, String message);
	public static native int SipCommRespondCall(int line, boolean isCallAccepted, boolean sendRtpAudio);
	public static native int SipCommCall(String toUri, String replaceUri, boolean isTransferCall, 
										 boolean enableIce, boolean enableSrtp);
	public static native int SipCommReplaceCall(String replaceUri, String toUri);
	public static native int SipCommRespondReinvite(int line);
	public static native int SipCommEndCall(boolean endByUserFlag);
	public static native int SipCommSendDTMF(String dtmfDigit);
	public static native int SipCommForwardCall(int line, String forwardUri, String fromUri);
	public static native int SipCommTransferCall(String transferUri);

	public static native int SipCommResetAudioReceiverStat();
	public static native int SipCommResetVideoReceiverStat();
	public static native int SipCommResetAudioSenderStat();
	public static native int SipCommResetVideoSenderStat();

	public static native boolean SipCommIsAudioCall();
	public static native boolean SipCommIsVideoCall();
	public static native String SipCommGetCallURI();
	
	public static native String[] SipCommGetAudioReceiverStat();
	public static native String[] SipCommGetVideoReceiverStat();
	public static native String[] SipCommGetAudioSenderStat();
	public static native String[] SipCommGetVideoSenderStat();


	public static native void    CopyVideoData(byte[] imgData, int width, int height);
	public static native int SipCommSetCamera(int id);

	/**
	 * This goes to a static method of VideoRecordView, so it does not depend on
	 * videoRecordViewObj. Exceptions become false.
	 */
	public static boolean JSetCamera(int id) {
		try {
			return VideoRecordView.JSetCamera(id);
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This goes to a static method of VideoRecordView, so it does not depend on
	 * videoRecordViewObj. Exceptions become false.
	 */
	public static boolean JChangeCameraParameters(int capWidth, int capHeight, int pixelFormat, int rotation) {
		try {
			return VideoRecordView.JChangeCameraParameters(capWidth, capHeight, pixelFormat, rotation);
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	
////  These methods are called from C or C++ native level code  ////

	/**
     * This method is called by a C or C++ native level code to feed the video renderer with the decoded video frame
     * @param frame A byte array containing the decoded data
     * @param size The size of the decoded data
	 * @return Whether the execution was successful or not
     */
	public static boolean JDrawVideoRender(byte[] frame, int size, int rotate, int size2) {
		try {
			// Having no player view draws nothing and reports false, without an exception. Any
			// exception from the view is logged and reported to the native side as false.
			if (videoPlayPreviewObj == null) {
				return false;
			}
			return videoPlayPreviewObj.JDrawVideoRender(frame, size, rotate, size2);
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}


    /**
     * This method is called by a C or C++ native level code to set video renderer surface
	 * @return Whether the execution was successful or not
     */
	public static boolean JOpenVideoRender() {
		try {
			// Having no player view counts as success, so the native side goes on without
			// rendering.
			if (videoPlayPreviewObj == null) {
				return true;
			}
			return videoPlayPreviewObj.JOpenVideoRender();
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

    /**
     * This method is called by a C or C++ native level code to close video renderer surface
	 * @return Whether the execution was successful or not
     */
	public static boolean JCloseVideoRender() {
		try {
			// Having no player view counts as success, matching JOpenVideoRender.
			if (videoPlayPreviewObj == null) {
				return true;
			}
			return videoPlayPreviewObj.JCloseVideoRender();
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This method is called by a C or C++ native level code to initialize video camera
	 * @return Whether the execution was successful or not
	 */
	public static boolean JInitializeCamera() {
		try {
			// Any exception, including one from no record view having been set, is logged and
			// reported as false.
			return videoRecordViewObj.JInitializeCamera();
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This method is called by a C or C++ native level code to start video preview from the camera
	 * @return Whether the execution was successful or not
	 */
	public static boolean JStartPreview() {
		try {
			// Any exception, including one from no record view having been set, is logged and
			// reported as false.
			return videoRecordViewObj.JStartPreview();
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This method is called by a C or C++ native level code to stop video preview from the camera
	 * @return Whether the execution was successful or not
	 */
	public static boolean JStopPreview() {
		try {
			// Any exception, including one from no record view having been set, is logged and
			// reported as false.
			return videoRecordViewObj.JStopPreview();
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This method is called by a C or C++ native level code to start video capturing from the camera
	 * @return Whether the execution was successful or not
	 */
	public static boolean JStartCapture(int capWidth, int capHeight) {
		try {
			// Any exception, including one from no record view having been set, is logged and
			// reported as false.
			return videoRecordViewObj.JStartCapture(capWidth, capHeight);
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This method is called by a C or C++ native level code to stop video capturing from the camera
	 * @return Whether the execution was successful or not
	 */
	public static boolean JStopCapture() {
		try {
			// Any exception, including one from no record view having been set, is logged and
			// reported as false.
			return videoRecordViewObj.JStopCapture();
		} catch (Exception e) {
			CustomLogger.logError(e);
			return false;
		}
	}

	/**
	 * This method is called by a C or C++ native level code to read audio from audio capture device
	 * AudioRecord.read call is blocking
	 * @return Result of AudioRecord.read call (count of bytes), or -1 on error
	 */
	public static int JReadAudio(byte[] data, int bytesToRead) {
		if (audioRecord == null) {
			CustomLogger.logError("::JReadAudio AudioRecord null");
			return -1;
		}
		// This blocks until bytesToRead bytes are available or an error occurs. bytesToRead must
		// not exceed data.length.
		int bytesRead = audioRecord.read(data, 0, bytesToRead);
		// Only these two codes become -1. Any other return, including a count smaller than
		// requested, goes back to the native caller unchanged.
		if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION || bytesRead == AudioRecord.ERROR_BAD_VALUE) {
			CustomLogger.logError("::JReadAudio Bad State");
			return -1;
		}
		// This reads data[0] to data[3] whatever bytesRead is. The native caller must pass a
		// buffer of at least four bytes, or this throws, and the exception is not caught here.
		if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0) {
			// Print just a warning message if the first four bytes of the buffer are 0
			CustomLogger.logWarning("::JReadAudio 1st four bytes of the buffer are 0");
		}
		return bytesRead;
	}

	/**
	 * This method is called by a C or C++ native level code to write audio to audio playback device
	 * AudioTrack.write call is blocking
	 * @return Result of AudioTrack.write call (count of bytes), or -1 on error
	 */
	public static int JWriteAudio(byte[] data, int bytesToWrite) {
		if (audioTrack == null) {
			CustomLogger.logError("::JWriteAudio AudioTrack null");
			return -1;
		}
		// In MODE_STREAM this blocks until the bytes are queued to the track. Only these two error
		// codes are mapped to -1.
		int bytesWritten = audioTrack.write(data, 0, bytesToWrite);
		if (bytesWritten == AudioTrack.ERROR_INVALID_OPERATION || bytesWritten == AudioTrack.ERROR_BAD_VALUE) {
			CustomLogger.logError("::JWriteAudio Bad Value");
			return -1;
		}
		return bytesWritten;
	}

	/**
	 * This method is called by a C or C++ native level code to open audio capture device (microphone)
	 * @param sampleRateInHz Sampling rate in Hz
	 * @return 0 if successful, -1 if failed
	 */
    public static int JOpenMic(int sampleRateInHz) {
        CustomLogger.log("::JOpenMic SamplingRate " + sampleRateInHz);
        int returnVal = 0;
        try {
            // A reopen, for example with a new sample rate, replaces the recorder. The old one is
            // stopped and released first so that its native resources are freed before a new
            // AudioRecord is built.
            if (audioRecord != null) {
                try {
                    // stop() throws IllegalStateException on a recorder that never initialised.
                    // The exception is swallowed so that release() still runs.
                    audioRecord.stop();
                } catch (Exception e) {
                    CustomLogger.logError("AudioRecord::Stop() exception", e);
                    // Continue anyway
                }

                audioRecord.release();
                audioRecord = null;
                releaseEffects();
            }
            int bytesPerSample = 2;
            int durationMs = 40;
            // This is two 40 ms periods of mono 16-bit audio. At 16000 Hz it is 16000 * 40 / 1000
            // = 640 samples, * 2 bytes = 1280, * 2 = 2560 bytes. Multiplying before dividing keeps
            // rates that are not multiples of 1000 exact: 11025 Hz gives 441 samples and 1764
            // bytes.
            int bufferSize = sampleRateInHz * durationMs / 1000 * bytesPerSample * 2;

            int minRecordBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize reports an unsupported rate or a hardware query failure as a
            // negative code. Bail out before building a recorder from it. By this point any
            // previous recorder is already released, so audioRecord stays null and JReadAudio
            // returns -1.
            if (minRecordBufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE || minRecordBufferSizeInBytes == AudioRecord.ERROR) {
                CustomLogger.logError("::JOpenMic Bad Value " + minRecordBufferSizeInBytes);
                return -1;
            }

            // The buffer is the larger of the platform minimum and the 80 ms figure. It is never
            // smaller than what AudioRecord accepts.
            int totalRecordingBufferSizeInBytes = minRecordBufferSizeInBytes;
            if (bufferSize >= minRecordBufferSizeInBytes) {
                // Use the 40 ms buffer when it is not below the minimum
                totalRecordingBufferSizeInBytes = bufferSize;
            }

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, totalRecordingBufferSizeInBytes);

            // AutomaticGainControl, NoiseSuppressor and AcousticEchoCanceler were added in API 16.
            // Below that level, capture runs without these effects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                boolean available = AutomaticGainControl.isAvailable();
                CustomLogger.log("::JOpenMic AGC available = " + available);
                if (available) {
                    // Each effect attaches to this recorder's audio session, so it acts only on
                    // this capture. create() may return null when the effect cannot be
                    // instantiated, hence the null checks.
                    agc = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                    if (agc != null) {
                        if (!agc.getEnabled()) {
                            // Explicitly enable it
                            CustomLogger.log("::JOpenMic AGC isn't enabled, enabling it");
                            agc.setEnabled(true);
                        }
                        // hasControl is logged because an effect instance without control may not
                        // apply the enabled state that was requested.
                        CustomLogger.log("::JOpenMic AGC enabled = " + agc.getEnabled() +
                                ", has control = " + agc.hasControl());
                    }
                }

                available = NoiseSuppressor.isAvailable();
                CustomLogger.log("::JOpenMic noise suppressor available = " + available);
                if (available) {
                    ns = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (ns != null) {
                        if (!ns.getEnabled()) {
                            // Explicitly enable it
                            CustomLogger.log("::JOpenMic noise suppressor isn't enabled, enabling it");
                            ns.setEnabled(true);
                        }
                        CustomLogger.log("::JOpenMic noise suppressor enabled = " + ns.getEnabled() +
                                ", has control = " + ns.hasControl());
                    }
                }

                available = AcousticEchoCanceler.isAvailable();
                CustomLogger.log("::JOpenMic AEC available = " + available);
                if (available) {
                    aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (aec != null) {
                        if (!aec.getEnabled()) {
                            // Explicitly enable it
                            CustomLogger.log("::JOpenMic AEC isn't enabled, enabling it");
                            aec.setEnabled(true);
                        }
                        CustomLogger.log("::JOpenMic AEC enabled = " + aec.getEnabled() +
                                ", has control = " + aec.hasControl());
                    }
                }
            }

            // An uninitialised recorder is left in audioRecord without being started. The next
            // JOpenMic or JCloseMic releases it, and reads meanwhile map to -1.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                CustomLogger.logError("::JOpenMic Bad State");
                returnVal = -1;
            } else {
                // Recording starts only after the effects are attached, so the first samples
                // JReadAudio returns are already processed.
                audioRecord.startRecording();
                CustomLogger.log("::JOpenMic success");
            }
        } catch (Exception e) {
            CustomLogger.logError(e);
            CustomLogger.logError("::JOpenMic Bad State");
            returnVal = -1;
        }
        return returnVal;
    }

	/**
	 * This method is called by a C or C++ native level code to open audio playback device (speaker)
	 * @param sampleRateInHz Sampling rate in Hz
	 * @return 0 if successful, -1 if failed
	 */
    public static int JOpenSpk(int sampleRateInHz) {
        CustomLogger.log("::JOpenSpk SamplingRate " + sampleRateInHz);
        int returnVal = 0;
        try {
            // This is the same replace-on-reopen rule as JOpenMic: the previous track is stopped
            // and released before a new one is created.
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                } catch (Exception e) {
                    CustomLogger.logError(e);
                }
                audioTrack.release();
                audioTrack = null;
            }
            int bytesPerSample = 2;
            int durationMs = 40;
            // This gives the same two-period 80 ms size as the recorder: 2560 bytes at 16000 Hz.
            // The larger of this and the platform minimum is used.
            int bufferSize = sampleRateInHz * durationMs / 1000 * bytesPerSample * 2;

            int minPlayBufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (minPlayBufferSizeInBytes == AudioTrack.ERROR_BAD_VALUE || minPlayBufferSizeInBytes == AudioTrack.ERROR) {
                CustomLogger.logError("::JOpenSpk Bad Value " + minPlayBufferSizeInBytes);
                return -1;
            }
            int totalPlayBufferSizeInBytes = minPlayBufferSizeInBytes;
            if (bufferSize >= minPlayBufferSizeInBytes) {
                // Use the 40 ms buffer when it is not below the minimum
                totalPlayBufferSizeInBytes = bufferSize;
            }

            // STREAM_VOICE_CALL puts playback on the call stream, so its volume follows the
            // in-call volume and call routing.
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                    sampleRateInHz,
                    AudioFormat.CHANNEL_OUT_MONO,   // 1 channel
                    AudioFormat.ENCODING_PCM_16BIT, // sample size = 2 Bytes
                    totalPlayBufferSizeInBytes,     // Audio buffer byte size
                    AudioTrack.MODE_STREAM);

            if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                CustomLogger.logError("::JOpenSpk Bad State ");
                returnVal = -1;
            } else {
                // A streaming track may be started before any data is written. Later JWriteAudio
                // calls feed it directly.
                audioTrack.play();
                CustomLogger.log("::JOpenSpk AudioTrack Playing");
            }
        } catch (Exception e) {
            CustomLogger.logError(e);
            returnVal = -1;
        }
        return returnVal;
    }

	/**
	 * This method is called by a C or C++ native level code to  close audio capture device (microphone)
	 * @return 0 always
	 */
	public static int JCloseMic() {
		CustomLogger.log("::JCloseMic");
		// Closing is idempotent. With no recorder it only logs and returns 0.
		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (Exception e) {
				CustomLogger.logError("AudioRecord::Stop() exception", e);
				// Continue anyway
			}
			audioRecord.release();
			audioRecord = null;
			releaseEffects();
		}
		return 0;
	}

	private static void releaseEffects() {
		for (AudioEffect effect : new AudioEffect[] {agc, ns, aec}) {
			if (effect != null) {
				effect.release();
			}
		}
		agc = ns = aec = null;
	}

	/**
	 * This method is called by a C or C++ native level code to close audio playback device (speaker)
	 * @return 0 always
	 */
	public static int JCloseSpk() {
		CustomLogger.log("::JCloseSpk");
		// Closing is idempotent. With no track it only logs and returns 0.
		if (audioTrack != null) {
			try {
				// Only IllegalStateException is caught, which is what stop() throws on an
				// uninitialised track. release() still runs after it.
				audioTrack.stop();
			} catch (IllegalStateException e) {
				CustomLogger.logError(e);
			}
			audioTrack.release();
			audioTrack = null;
		}
		return 0;
	}

	/**
	 * This method is called by a C or C++ native level code to request render of the GL video
	 */
	public static void JRequestRender() {
		// Exceptions are logged and not passed back into native code.
		try {
			GLVideoPlayView.JRequestRender();
		} catch (Exception e) {
			CustomLogger.logError(e);
		}
	}

	/**
	 * null is accepted and clears the view. Later camera calls then return false.
	 */
	public static void setVideoRecordViewObject(VideoRecordView pObj) {
		CustomLogger.log("::SetVideoRecordViewObject");
		videoRecordViewObj = pObj;
	}
	
	public static void SetSipEventHandler(SipEventHandler pHandler) {
        CustomLogger.log("::SetSipEventHandler. Android version " + android.os.Build.VERSION.SDK_INT);
		// The audio effects present on the device are logged for diagnosis. This runs whether or
		// not pHandler is null.
		AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
		String logStr = "Available capabilities:\n";
		for (int i = 0; i < effects.length; i++) {
			logStr += "    " + effects[i].name + "\n";
		}
		CustomLogger.log("::SetSipEventHandler. " + logStr);
		// A null argument leaves any previous handler in place, so this call cannot detach one.
		if (pHandler != null) {
			sipEventHandler = pHandler;
		} else {
			CustomLogger.logError("::SetSipEventHandler SipEventHandler null");
		}
    }

	public static void SetFrameAvailableListener(MediaCodecEventHandler.FrameAvailableListener pListener) {
		// A null listener is ignored silently, and any earlier listener stays set.
		if (pListener != null) {
			frameAvailableListener = pListener;
			CustomLogger.log("FrameAvailableListener set done.");
		}
    }

	public static void setVideoStateChangeListener(MediaCodecEventHandler.VideoStateChangeListener pListener) {
		// A null listener is ignored silently, and any earlier listener stays set.
		if (pListener != null) {
			videoStateChangeListener = pListener;
			CustomLogger.log("VideoStateChangeListener set done.");
		}
	}

	public static void JResume() {
		// This does nothing until a FrameAvailableListener has been set.
		if (frameAvailableListener != null) {
			frameAvailableListener.OnResume();
		}
	}

	public static void JStop() {
		if (frameAvailableListener != null) {
			frameAvailableListener.OnStop();
		}
	}

	public static void JHandleEncodedVideoData(byte[] encodedData, int encodedDataLen, boolean isConfigFrame,
											   int remoteFrameWidth, int remoteFrameHeight) {
		// Encoded data received before a listener is set is dropped.
		if (frameAvailableListener != null) {
			frameAvailableListener.OnRecvEncodedData(encodedData, encodedDataLen, isConfigFrame, remoteFrameWidth, remoteFrameHeight);
		}
	}

	public static void JSetRenderFlag(boolean enable) {
		// This does nothing until a VideoStateChangeListener has been set.
		if (videoStateChangeListener != null) {
			videoStateChangeListener.OnSetRenderFlag(enable);
		}
	}
}
