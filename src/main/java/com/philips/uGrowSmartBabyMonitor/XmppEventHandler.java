/*
 * Bridges the native XMPP stack to the app: native callbacks arrive through the overridden Fire_
 * methods and are reposted as numbered messages on CSipContactService.handler. The static helpers
 * ask the JNI wrapper for login state and start a new login through an intent service. Presence
 * goes out through the same wrapper.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Intent;

import com.zaldator.sipcontact.XmppJniWrapper;

/**
 * Turns the XMPP stack's events into the service's messages: 12 logged in, 10 login error (arg2
 * the error code), 11 connection lost, 4 roster changed, 39 a monitor went offline (obj
 * {jid, state}), 1 a chat message (obj a ChatMessage).
 */
public class XmppEventHandler extends com.zaldator.sipcontact.XmppEventHandler {
    static int keepAlivePeriod = KeepAliveConfig.keepAliveInterval;

    static boolean isLoggedIn() {
        return XmppJniWrapper.XmppCommIsLoggedIn();
    }

    /** Logs in again with the last credentials. */
    static void login() {
        // Needs CSipContactService.instance to be set, since it is both the intent's context and
        // the caller of startService; the command travels as "LOGIN" under the key "imsg".
        Intent intent = new Intent(CSipContactService.instance, SimpleIntentService.class);
        intent.putExtra("imsg", "LOGIN");
        CSipContactService.instance.startService(intent);
    }

    /** Monitors see the app as available only while it can take calls. */
    void updateSipState(boolean registered, boolean loggedIn) {
        // Example: registered true and loggedIn false gives "away"; the status text is always
        // empty.
        XmppJniWrapper.XmppCommSetPresence(registered && loggedIn ? "available" : "away", "");
    }

    @Override
    public void Fire_OnLoginResponse(int error) {
        // Zero means success; any other value goes to the error message and also rides in the arg,
        // so the receiver can report it.
        CSipContactService.handler.send(error == 0 ? 12 : 10, error, null);
    }

    @Override
    public void Fire_OnConnectionLost() {
        CSipContactService.handler.send(11, 0, null);
    }

    @Override
    public void Fire_OnUpdateContactList() {
        CSipContactService.handler.send(4, 0, null);
    }

    @Override
    public void Fire_OnUpdateContactState(String jid, String state) {
        // Every state change refreshes the roster first, so a monitor going offline produces two
        // messages: 4, then 39.
        CSipContactService.handler.send(4, 0, null);
        // Case-insensitive, so "Offline" also matches; any other state sends only the roster
        // refresh.
        if ("offline".equalsIgnoreCase(state)) {
            CSipContactService.handler.send(39, 0, new String[]{jid, state});
        }
    }

    @Override
    public void Fire_OnChatMessage(int sessionId, String jid, String emsg, String html) {
        // The html body is dropped; only the jid and plain text reach ChatMessage, and the session
        // id rides in the arg.
        CSipContactService.handler.send(1, sessionId, new ChatMessage(jid, emsg));
    }
}
