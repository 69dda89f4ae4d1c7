/*
 * Empty callback bodies for the SIP stack's logging, registration, call, re-invite, conference,
 * message, subscription, DTMF, firewall, video size, sound level and bitmap events. Because the
 * class is abstract, a handler is always a subclass, and it overrides only the callbacks it needs
 * while the rest return at once. Each parameter list is positional, so an override must match it
 * exactly or it becomes a new overload that is never called.
 */
package com.zaldator.sipcontact;

import android.graphics.Bitmap;

/**
 * Receives the events that SipJniWrapper dispatches from the native SIP stack. Every event is
 * ignored unless a subclass overrides it.
 */
public abstract class SipEventHandler {
	public void OnLog(int level, String message) {}
	public void OnLogoutComplete(int sipAccountId) {}
	public void OnConnectionLost(int sipAccountId) {}
	public void OnSipMessage(boolean incoming, String fromUriReadable, String toUriReadable, int messageType) {}
	public void OnRegisterResponse(int sipAccountId, int statusCode, String reasonText, int registrationExpire, int defaultRegistrationExpire) {}
	public void OnConferenceMemberListUpdate(int line, int memberCount) {}
	public void OnMoveToConference(int line, int state, boolean localHold) {}
	public void OnTextMessage(String fromUri, String toUri, String message, int statusCode) {}
	public void OnSubscribeResponse(int subscriptionId, String eventPackage, int statusCode, int expires) {}
	/**
	 * A call request carries separate audio and video session ids next to isVideoCall, and toUri
	 * comes last, after the session ids.
	 */
	public void OnCallRequest(int line, String fromUri, String forwardUri, boolean isVideoCall, int audioSessionId, int videoSessionId, String toUri) {}
	public void OnEndCall(int line, String fromUri, String toUri, int statusCode) {}
	public void OnCallResponse(int line, int statusCode, int audioSessionId, String fromUri, String toUri, String mediaName, boolean isVideoCall, int videoSessionId, boolean isEarlyMedia) {}
	/**
	 * Here forwardUri is an int, not a String as in OnCallRequest, and OnReinviteResponse below
	 * uses the same shape.
	 */
	public void OnReinviteRequest(int line, String fromUri, String toUri, boolean mute, boolean isHold, int forwardUri) {}
	public void OnReinviteResponse(int line, String fromUri, String toUri, boolean mute, boolean isHold, int forwardUri) {}
	public void OnReceivedDTMFSignal(int key, String dtmfDigit) {}
	public void OnError(String errorMessage) {}
	public void OnFirewallStatusChange(int type, String hostName, String port, boolean canReceiveInvite, String reason, int returnPort) {}
	public void OnVideoSizeChange(int width, int height) {}
	public void OnRemoteSoundLevel(int level) {}
	/**
	 * Unlike the other callbacks this one starts with a lower-case letter, and an override must
	 * spell it exactly that way.
	 */
	public void onBitmap(Bitmap bitmap) {}
}
