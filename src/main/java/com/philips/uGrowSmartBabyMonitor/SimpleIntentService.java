/*
 * Turns LOGIN and LOGOUT requests, passed in the imsg extra, into calls on the native XMPP and SIP
 * layers. On LOGIN it resets CSipContactService's login flag and retry delays, and configures and
 * logs in XMPP only when no XMPP session is active. It then reloads SipConfig from preferences and
 * configures and registers SIP account 0 in every case. Each attempt publishes a fresh
 * ConnectionStatus on MainActivity, and LOGOUT ends both sessions and clears SipConfig.loggedIn.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.XmppJniWrapper;

public class SimpleIntentService extends IntentService {
	
	public SimpleIntentService() {
		super("SimpleIntentService");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * IntentService delivers intents here one at a time on its worker thread, so a queued LOGOUT
	 * starts only after a LOGIN handler has returned.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		
		
		if (intent != null) {
			
			String intentMsg = intent.getStringExtra("imsg");
			
			// Any other imsg value is ignored.
			if (intentMsg.equals("LOGIN")) {
				
				CSipContactService.finalLoginDone = false;
				CSipContactService.xmppRetryDelayMs = 1000;
				CSipContactService.sipRetryDelayMs = 1000;
				
				// The SIP setup below runs whether or not this XMPP block does.
				if (!XmppJniWrapper.XmppCommIsLoggedIn()) {
					final String password = ConnectionManager.getPassword();
					
					String userID = DeviceUtils.formatUserName(CSipContactService.pendingLoginName);
					String sipUserID = DeviceUtils.formatUserName(CSipContactService.pendingLoginName);
					
					XmppJniWrapper.XmppCommSetTURNUsernamePassword(userID, password);
					XmppJniWrapper.XmppCommSetNATTraversalServer(2, SipConfig.natHost2, SipConfig.natPort2, false);
					XmppJniWrapper.XmppCommSetNATTraversalServer(4, SipConfig.natHost4, SipConfig.natPort4, false);
					XmppJniWrapper.XmppCommSetNATTraversalServer(5, SipConfig.natHost5, SipConfig.natPort5, false);
					XmppJniWrapper.XmppCommSetNATTraversalServer(0, SipConfig.natHost0, 0, true);
					// These XMPP calls read SipConfig before loadPreferences runs below, so they
					// use whatever SipConfig holds at this point.
					XmppJniWrapper.XmppCommSetServer(SipConfig.xmppHost, SipConfig.xmppPort);
					XmppJniWrapper.XmppCommPutDomain(SipConfig.xmppDomain);
					XmppJniWrapper.XmppCommTransportMode(SipConfig.xmppTransportMode);
					
					// The status object is stored before the login call and is stamped with the
					// start time of this attempt.
					MainActivity.xmppListener = new ConnectionStatus(System.currentTimeMillis(), "xmpp");

					XmppJniWrapper.XmppCommLogin(sipUserID, password,
							"Eyeball");

				}

				final String password = ConnectionManager.getPassword();
				
				String userID = DeviceUtils.formatUserName(CSipContactService.pendingLoginName);
				String sipUserID = DeviceUtils.formatUserName(CSipContactService.pendingLoginName);
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
				SipConfig.loadPreferences(prefs);

				SipJniWrapper.SipCommSetTURNUsernamePassword(userID, password);
				// SIP also configures slot 3, which the XMPP block leaves unset.
				SipJniWrapper.SipCommSetNATTraversalServer(2,
						SipConfig.natHost2, SipConfig.natPort2, false);
				SipJniWrapper.SipCommSetNATTraversalServer(
						3, SipConfig.natHost3,
						SipConfig.natPort3, false);
				SipJniWrapper.SipCommSetNATTraversalServer(
						4, SipConfig.natHost4,
						SipConfig.natPort4, false);
				SipJniWrapper.SipCommSetNATTraversalServer(
						5, SipConfig.natHost5,
						SipConfig.natPort5, false);
				SipJniWrapper.SipCommSetNATTraversalServer(0,
						SipConfig.natHost0, 0, true);
				SipJniWrapper.SipCommSetProxyServer(0, SipConfig.proxyHost,
						SipConfig.proxyPort);
				SipJniWrapper.SipCommSetDomain(0, SipConfig.domain);
				SipJniWrapper.SipCommPutTransportMode(SipConfig.transportMode);
				// The formatted name fills both the second and the third arguments.
				SipJniWrapper.SipCommSetAccount(0, sipUserID, sipUserID,
						password);
				SipJniWrapper.SipCommPutEnableIceSupport(SipConfig.enableIce);
				SipJniWrapper
						.SipCommPutEnableStunSupport(SipConfig.enableStun);
				SipJniWrapper
						.SipCommPutEnableRelaySupport(SipConfig.enableRelay);

				MainActivity.sipListener = new ConnectionStatus(
						System.currentTimeMillis(), "sip");
				SipJniWrapper.SipCommRegister();
				
			} else if (intentMsg.equals("LOGOUT")) {
				XmppJniWrapper.XmppCommLogout();
				SipConfig.loggedIn = false;
				SipJniWrapper.SipCommLogout();
			}
			
		}
	}

	
}
