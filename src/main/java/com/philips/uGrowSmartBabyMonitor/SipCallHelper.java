/*
 * Register and connection callbacks update SipConfig.loggedIn and post a message through
 * CSipContactService.handler. Call callbacks set MainActivity's and ContactsFragment's call flags
 * and open the monitoring screens on the UI thread.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zaldator.sipcontact.SipEventHandler;
import com.zaldator.sipcontact.SipJniWrapper;

/**
 * Turns the SIP stack's events into the service's messages: 9 logged in (registered), 7 login
 * error, 8 connection lost; and the watched monitor's call into the monitoring screens: its
 * overlay once it answers, the camera-not-found one when it cannot or the call is lost.
 */
public class SipCallHelper extends SipEventHandler {
    static int maxLines = 4;

    boolean keepAliveFailover = true;
    int keepAlivePeriod = KeepAliveConfig.keepAliveInterval;

    static boolean isLoggedIn() {
        return SipConfig.loggedIn;
    }

    /** Registers again with the settings the last login gave. */
    static void login() {
        SipJniWrapper.SipCommRegister();
    }

    /** The app counts SIP as logged out at once; the stack follows with SimpleIntentService. */
    static void logout() {
        // Nothing is sent to the stack here; cancelLogin is the variant that also logs the stack
        // out.
        SipConfig.loggedIn = false;
    }

    /** Withdraws the registration of a login that failed on the XMPP side. */
    static void cancelLogin() {
        SipConfig.loggedIn = false;
        SipJniWrapper.SipCommLogout();
    }

    /** Ends the call in progress, if any. */
    void hangUp() {
        if (CallController.activeCall != null || MainActivity.callEstablished) {
            SipJniWrapper.SipCommEndCall(true);
        }
        // Both are cleared even when nothing was ended, so after hangUp the app counts no call.
        CallController.activeCall = null;
        MainActivity.callEstablished = false;
    }

    @Override
    public void OnRegisterResponse(int sipAccountId, int statusCode, String reasonText, int registrationExpire, int defaultRegistrationExpire) {
        // Only a 2xx status counts: 200 posts 9 and 403 posts 7, and either way arg2 carries the
        // status and obj the reason text.
        SipConfig.loggedIn = statusCode >= 200 && statusCode < 300;
        CSipContactService.handler.send(SipConfig.loggedIn ? 9 : 7, statusCode, reasonText);
    }

    @Override
    public void OnConnectionLost(int sipAccountId) {
        SipConfig.loggedIn = false;
        CSipContactService.handler.send(8, 0, null);
    }

    @Override
    public void OnCallResponse(int line, int statusCode, int audioSessionId, String fromUri, String toUri, String mediaName, boolean isVideoCall, int videoSessionId, boolean isEarlyMedia) {
        // A non-2xx response also clears callEstablished, and a 2xx carrying early media does not
        // set it, for example 200 with isEarlyMedia true.
        MainActivity.callEstablished = statusCode >= 200 && statusCode < 300 && !isEarlyMedia;
        if (MainActivity.callEstablished) {
            ContactsFragment.monitoringMode = true;
            openMonitoringScreens();
        }
    }

    /** The end of a call the app hung up itself, or of an earlier monitor's call, changes nothing. */
    @Override
    public void OnEndCall(int line, String fromUri, String toUri, int statusCode) {
        if (CallController.activeCall == null || !toUri.contains(CallController.activeCall.jid)) {
            return;
        }
        MainActivity.callEstablished = false;
        CallController.activeCall = null;
        ContactsFragment.monitoringMode = false;
        // A status of 300 or more, such as 486, marks the camera not found and opens the screens
        // to show it; a 200 end only clears the state.
        ContactsFragment.cameraNotFound = statusCode >= 300;
        if (ContactsFragment.cameraNotFound) {
            openMonitoringScreens();
        }
    }

    private static void openMonitoringScreens() {
        if (MainActivity.instance != null) {
            // runOnUiThread moves the screen change onto the UI thread. CallController.screen is
            // checked when the runnable runs, not when it is posted.
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CallController.screen != null) {
                        MainActivity.instance.openMonitoringScreens();
                    }
                }
            });
        }
    }

    /** A picture of the watched monitor's video (CallController's snapshot) goes to the pictures. */
    @Override
    public void onBitmap(Bitmap bitmap) {
        // The picture is saved with the callee's display name as its title and no description;
        // MainActivity.instance must exist.
        MediaStore.Images.Media.insertImage(MainActivity.instance.getContentResolver(), bitmap, CallController.getDisplayName(ContactsFragment.currentCallee), null);
        Toast.makeText(MainActivity.instance, R.string.snapshot_saved, Toast.LENGTH_SHORT).show();
    }
}
