/*
 * Runs as a sticky Android service that owns the native SIP and XMPP sessions. onCreate wires the
 * native event handlers, settings and certificate, and registers network and locale listeners.
 * Native events reach the static handler keyed by arg1, which finishes login once both protocols
 * are up, schedules relogins, raises connection-lost alerts and rebuilds the contact list. Chat
 * lines from monitors are parsed in handleChatMessage into readings, alerts, lullaby, night light
 * and firmware state, while static request methods send commands to the selected line. Most state
 * is static and shared with activities and fragments, logout resets it, and handler paths call
 * through instance, so onCreate must have run first.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;

import analytics.tracking.AnalyticsTracker;

import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.XmppJniWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventCallback so request tasks can report back: the firmware compatibility task is
 * built with instance and request code 15, which onStatusResponse handles.
 */
public class CSipContactService extends Service
		implements EventCallback
{
	final static String TAG = CSipContactService.class.getSimpleName();

	/**
	 * Result codes of checkAppVersion and getVersionStatus, switched on when a monitor reports its
	 * firmware version.
	 */
	private static final int APPLICATION_UPDATE_NOT_NEEDED = 1;
	private static final int FIRMWARE_UPDATE_NEEDED = 2;
	private static final int APPLICATION_UPDATE_NEEDED = 3;

	/**
	 * Delays in milliseconds passed to scheduleRelogin after a login error; each is reset to 1000
	 * when that protocol logs in.
	 */
	static int xmppRetryDelayMs = 1000;
	static int sipRetryDelayMs = 1000;

	/**
	 * Set in onCreate and cleared in onDestroy; the static handler, logout and the network
	 * callbacks call through it, so they rely on the service being created.
	 */
	public static CSipContactService instance = null;

	static String pendingLoginName;
	static SipCallHelper  	sipHandler;
	static XmppEventHandler xmppHandler;
	/**
	 * When true, scheduleRelogin queues new login attempts after errors; it is set on the first
	 * complete login.
	 */
	static boolean keepLoggedIn = false;
	/**
	 * One-shot flag: after a credentials error (arg2 2 or 3) has been shown, the next login error
	 * with arg2 below 10 is swallowed once and the flag is cleared.
	 */
	private static boolean suppressLoginError = false;
	
	/**
	 * Marks a connection loss that has been handled but not yet recovered; it stops a second loss
	 * message from logging out again and gates relogin from the network listeners.
	 */
	public static boolean connectionLostPending = false;
	/**
	 * True once both protocols are logged in and the post-login steps have run; whichever
	 * logged-in message arrives second does the work, and logout clears it.
	 */
	public static boolean finalLoginDone = false;

	/**
	 * -100 means no reading has yet come from the watched monitor; handleChatMessage overwrites
	 * these only for the current line.
	 */
	public static int currentHumidity = -100;
	public static int currentTemperature = -100;
	public static int currentSoundLevel = 0;
	/**
	 * Chooses who finishes a login: ConnectionManager when true, SilentLoginHandler when false.
	 */
	public static boolean uiActive = true;
	public static String lastLoginUser = "";
	
	private static boolean updateNeeded = false;
	private static String firmwareVersion = "";
	
	/**
	 * Sorted monitor entries followed by display rows (a no-monitors row when empty, then four
	 * menu rows); indexes from ContactsFragment.indexOf are used directly into this list.
	 */
	public static ArrayList<CallState> contactEntries = new ArrayList<CallState>();

	public static boolean nightLightOn = false;
	public static boolean loginInProgress = false;
	
	/**
	 * Pending is set while LULLABY_LIST lines are being added; at the end of handleChatMessage it
	 * turns into ready, which then blocks further additions.
	 */
	public static boolean lullabyListPending = false;
	public static boolean lullabyListReady = false;
	
	/**
	 * Remaining night light time, -1 when no countdown runs; refreshed on each minute tick of
	 * nightLightTimer.
	 */
	public static long nightLightRemainingMs = -1;
	public static boolean nightLightRunning = false;
	private static CountDownTimer nightLightTimer;
	
	/**
	 * Each notifier is built with MainActivity.instance as it is when the service object is
	 * constructed.
	 */
	AlertNotifier noConnectionAlert = new AlertNotifier(MainActivity.instance);
	private AlertNotifier babyLostAlert = new AlertNotifier(MainActivity.instance);
	private AlertNotifier batteryAlert = new AlertNotifier(MainActivity.instance);
	private AlertNotifier firmwareAlert = new AlertNotifier(MainActivity.instance);
	/**
	 * Holds the pending ConnectionLostTimeoutTask; cancelled once a login completes.
	 */
	Timer alertTimer;
	/**
	 * Holds the pending BabyLostCheckTask that repeats the baby-lost alert every 20 seconds.
	 */
	private Timer connectionLostTimer;
	
	/**
	 * Bare JID of the last monitor reported lost; checkBabyConnectionLost and
	 * onBabyConnectionRestored act on it.
	 */
	public String currentBabyId = "";
	/**
	 * One-shot flags so an out-of-range reading alerts once until a reading back in range clears
	 * them; they are shared by every monitor, not kept per sender.
	 */
	private boolean temperatureAlertSent;
	private boolean humidityAlertSent;
	private boolean batteryWarningSent = false;
	private boolean batteryCriticalSent = false;
	/**
	 * The last sorted monitor list built by updateContactList, without the display rows.
	 */
	ArrayList<CallState> newContacts = new ArrayList<CallState>();

	public ArrayList<String> lullabyNames = new ArrayList<String>(); 
	public String savedContactList[];
	public int selectedIndex=0;
	public CallState currentContact = null;
	
	AlertNotifier switchAlert = new AlertNotifier(MainActivity.instance);
	
	/**
	 * Dispatches native events by m.arg1; its runDelayed is also used to post relogins and status
	 * icon updates.
	 */
	final static MessageHandler handler = new CustomMessageHandler ()
	{
		@Override
		protected final void onMessage(android.os.Message m)
		{
			switch(m.arg1)
			{
				// XMPP is up: reset its retry delay, fetch the firmware compatibility list and,
				// only if SIP is also logged in, run the one-time post-login steps.
				case 12: // MSG_TYPE_XMPP_LOGGED_IN
				{
					if(MainActivity.xmppListener!=null)
						MainActivity.xmppListener.onLoggedIn();
					xmppRetryDelayMs = 1000;
			    	// The reply comes back through onStatusResponse with request code 15, which
			    	// hands it to ResponseParser; checkAppVersion later reads
			    	// ResponseParser.compatibilityList.
			    	new FirmwareCompatibilityTask(instance, buildFirmwareCompatibilityRequest(),15).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
					instance.dismissNoConnectionAlert();
				
					if (isLoggedIn())
					{	
						if(!finalLoginDone)
						{
							keepLoggedIn = true;
							finalLoginDone = true;
							
							if ((ConnectionManager.loginTimer != null)) 
							{
								ConnectionManager.loginTimer.cancel();
							}
							
							if (CSipContactService.instance.alertTimer != null)
							{
								CSipContactService.instance.alertTimer.cancel();
								CSipContactService.instance.alertTimer.purge();
							}
							connectionLostPending=false;
							
							// The alarm is scheduled on login and cancelled on connection loss and
							// logout.
							MyAlarmManager manager = MyAlarmManager.getInstance();
							manager.scheduleAlarm();

							if (uiActive == true)
							{
								if(MainActivity.preferences!=null)
								{
									SharedPreferences.Editor preferenceEditor = MainActivity.preferences.edit();
									if (preferenceEditor != null)
									{
										// Stores a per-user flag under "logout" followed by the
										// user id.
										preferenceEditor.putBoolean("logout"+ConnectionManager.userId, true);
										preferenceEditor.commit();
									}
								}
								instance.cancelConnectionLostNotification();
								if (ConnectionManager.instance != null) 
								{
									ConnectionManager.instance.waitingForLogin = false;
								}
								
								ConnectionManager.onLoginFinished();
							}
							else
								SilentLoginHandler.instance.onLoggedIn();
						}
					}
				}
				break;
				case 1: // MSG_TYPE_NEW_CHAT_MESSAGE
				{
					ChatMessage chatMessage = (ChatMessage)m.obj;
					if (instance != null)
			        {
			        	instance.handleChatMessage(chatMessage);
			        }
				}
				break;
			
				case 10: // MSG_TYPE_XMPP_LOGIN_ERROR
				{
					// Indexed by m.arg2, so error codes 1 to 9 map to messages and slot 0 is
					// unused; the arg2 < 10 check below keeps other codes out of the array.
					final int loginErrorString[] = {0,
							R.string.time_out ,
							R.string.Account_not_found ,
							R.string.username_password_error,
							R.string.account_disabled,
							R.string.Wrong_Server_Config,
							R.string.proxy_error_basic ,
							R.string.proxy_error_NTLMauthentication ,
							R.string.proxy_connection_failure,
							R.string.NTLM_domain_empty};
					// Returns false when keepLoggedIn is off or the type is unknown; only then is
					// an error shown. With no network it returns true without queuing a retry,
					// leaving recovery to the network listeners.
					boolean retryScheduled = scheduleRelogin(CallStateType.XMPP, xmppRetryDelayMs);
					if (!retryScheduled)
					{
						SipCallHelper.cancelLogin();
						// Codes 2 and 3 are tracked differently but both show the
						// username/password text at index 3, then arm suppressLoginError.
						if((m.arg2==2||m.arg2==3) && ConnectionManager.instance!=null)
						{
							if(m.arg2==3)
								AnalyticsTracker.trackUserError("Please check your username and password", CSipContactService.instance);
							else
								AnalyticsTracker.trackError("Account not found", CSipContactService.instance);
							ConnectionManager.instance.showLoginError(DeviceUtils.getAppContext().getString(loginErrorString[3]));
							suppressLoginError = true;
							break;
						}
						if(m.arg2<10)
						{
							if(suppressLoginError)
							{
								suppressLoginError = false;
								break;
							}
							if (uiActive)
							{
								// The analytics text is the code's own string; the user sees it
								// only for code 4, otherwise the bundled message. Example: code 1
								// logs the time-out text but shows the bundled error.
								String gaMessage = instance.getString(loginErrorString[m.arg2]);
								if (m.arg2 == 4)
								{
									AnalyticsTracker.trackUserError(gaMessage, instance);
								}
								else
								{
									AnalyticsTracker.trackError(gaMessage, instance);
								}
								String message = "";
								if (m.arg2 == 4)
									message = DeviceUtils.getAppContext().getString(loginErrorString[m.arg2]);
								else
									message = DeviceUtils.getAppContext().getString(R.string.bundled_login_error_message);
								ConnectionManager.instance.showLoginError(message);
							}
						}
						else
						{
							if (uiActive)
							{
								ConnectionManager.instance.showLoginError(MainActivity.instance.getString(R.string.bundled_login_error_message));
							}
						}
					}
				}
				break;
				
				case 11: // MSG_TYPE_XMPP_CONNECTION_LOST
				{
					ContactsFragment.currentCallee = "";
					CallController.videoStarted = false;
					MonitorSelector.select(0);
					
					MyAlarmManager manager = MyAlarmManager.getInstance();
					manager.cancelAlarm();
					
					SipConfig.videoActive=false;
					// SIP and XMPP can both report a loss; the flag lets only the first one start
					// the alert timer and log out.
					if (!connectionLostPending)
					{
						connectionLostPending = true;
						// Arms the 30-second no-connection alert before logout clears the session.
						instance.scheduleConnectionAlert();
						logout(true);
						ConnectionManager.onConnectionLost();
					}
				}
				break;

				case 9: // MSG_TYPE_SIP_LOGGED_IN
				{
					if(MainActivity.sipListener!=null)
						MainActivity.sipListener.onLoggedIn();
					sipRetryDelayMs = 1000;
					
					boolean loggedIn = SipCallHelper.isLoggedIn();
					// Passes the SIP state to the XMPP side; both arguments carry the same value
					// here.
					xmppHandler.updateSipState(loggedIn, loggedIn);
					if (isLoggedIn())
					{
						if(!finalLoginDone)
						{
							finalLoginDone = true;
							keepLoggedIn = true;
							
							// Unlike the XMPP branch, the alert timer is only cancelled here when
							// a login timer exists.
							if ((ConnectionManager.loginTimer != null)) 
							{
								ConnectionManager.loginTimer.cancel();
								
								if (CSipContactService.instance.alertTimer != null)
								{
									CSipContactService.instance.alertTimer.cancel();
									CSipContactService.instance.alertTimer.purge();
								}
								
							}
							
							connectionLostPending=false;
							MyAlarmManager manager = MyAlarmManager.getInstance();
							manager.scheduleAlarm();

							if (uiActive==true)
							{
								if(MainActivity.preferences!=null)
								{
									SharedPreferences.Editor preferenceEditor = MainActivity.preferences.edit();
									if (preferenceEditor != null)
									{
										preferenceEditor.putBoolean("logout"+ConnectionManager.userId, true);
										preferenceEditor.commit();
									}
								}
								instance.cancelConnectionLostNotification();
								if (ConnectionManager.instance != null) 
								{
									ConnectionManager.instance.waitingForLogin = false;
								}
								// Sets the mobile analytics privacy status to opted in; this
								// happens only in the SIP completion path.
								com.adobe.mobile.Config.setPrivacyStatus(com.adobe.mobile.MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN);
								
								ConnectionManager.onLoginFinished();
							}	
							else
							{
								SilentLoginHandler.instance.onLoggedIn();
							}
						}
					}
				}
				break;

				case 7: // MSG_TYPE_SIP_LOGIN_ERROR
				{
					// A SIP login error only updates state and queues a retry; the return value is
					// ignored, so no message is shown.
					xmppHandler.updateSipState(false, false);
					scheduleRelogin(CallStateType.SIP, sipRetryDelayMs);
				}
				break;

				case 8: // MSG_TYPE_SIP_CONNECTION_LOST
				{
					// Mirrors the XMPP loss handling but leaves the callee and video flags as they
					// are.
					xmppHandler.updateSipState(false, false);
					
					MonitorSelector.select(0);
					
					MyAlarmManager manager = MyAlarmManager.getInstance();
					manager.cancelAlarm();

					if (!connectionLostPending)
					{
						connectionLostPending=true;
						instance.scheduleConnectionAlert();
						logout(true);
						ConnectionManager.onConnectionLost();
					}
				}
				break;

				case 4: // MSG_TYPE_UPDATE_CONTACT_STATE
				{
					// Rebuilds contactEntries from the native roster without logging numbering.
					refreshContacts(false);
				}
				break;
				
				case 39: // MSG_TYPE_BUDDY_CONNECTION_LOST
				{
					// m.obj is an array of buddy ids whose first element is the lost monitor; the
					// branch needs more than one element.
					String lostBuddyIdArray[]=(String[])m.obj;
					
					new StringBuilder().append(TAG).append("MSG_TYPE_BUDDY_CONNECTION_LOST ").append(lostBuddyIdArray.length);
					
					if( lostBuddyIdArray!= null && lostBuddyIdArray.length>1)
					{
						// Stored as the bare JID so later comparisons with currentCallee and
						// restore messages line up.
						instance.currentBabyId=DeviceUtils.bareJid(lostBuddyIdArray[0]);
						CallState babyContactEntry = findContact(instance.currentBabyId);
						// The lost monitor is the one being watched: close the menu, reselect the
						// line, hang up and reset open screens before alerting.
						if(instance.currentBabyId.equals(ContactsFragment.currentCallee))
						{
							if(MainActivity.slidingMenu.isMenuShowing())
							{
								MainActivity.slidingMenu.showContent(true);
							}
							MonitorSelector.select(MainActivity.line);
					
							sipHandler.hangUp();
							refreshUiStates();
							
							// A monitor that has left the roster and was not powered off only gets
							// status icon 3 after 200 ms; the break leaves the switch, so no alert
							// is raised.
							if(!isInContactList(instance.currentBabyId) && (babyContactEntry == null || !babyContactEntry.poweredOff))
							{
								handler.runDelayed(new Runnable()
								{
									public void run()
									{
										NotificationHelper.updateStatusIcon(3);
									}
								}, 200);
								break;
							}
							{
								handler.runDelayed(new Runnable()
								{
									public void run()
									{
										NotificationHelper.updateStatusIcon(1);
									}
								}, 200);
						
								// In the foreground the in-app check runs; otherwise any old
								// notification for this monitor is removed and a fresh
								// BABY_CONNECTION_LOST one is posted.
								if (MainActivity.isForeground == true)
								{
									instance.checkBabyConnectionLost();
								}
								else
								{
									// Prefers CallController's display name when it exists, else
									// the name from contactEntries.
									String contactName=(CallController.instance!=null)?CallController.getDisplayName(instance.currentBabyId):getContactName(instance.currentBabyId);
								 	String  displayUserName = contactName;
									// send notification only if app in background
									if(MainActivity.isForeground ==false)
									{
										Notifier.remove(instance.currentBabyId);
										Notifier notifier;
					             			
										notifier = Notifier.create(instance.currentBabyId,displayUserName, NotificationType.BABY_CONNECTION_LOST);
										notifier.cancel();
										notifier.show();
									}
								}
							}
						}
						else if(babyContactEntry != null && babyContactEntry.poweredOff == false)
						{
							if (MainActivity.isForeground == true )
							{
								instance.checkBabyConnectionLost();
							}
							else
							{
								String contactName=(CallController.instance!=null)?CallController.getDisplayName(instance.currentBabyId):getContactName(instance.currentBabyId);
							 	String  displayUserName = contactName;
								// send notification only if app in background
								if(MainActivity.isForeground ==false)
								{
									Notifier.remove(instance.currentBabyId);
									Notifier notifier;
				             			
									notifier = Notifier.create(instance.currentBabyId,displayUserName, NotificationType.BABY_CONNECTION_LOST);
									notifier.cancel();
									notifier.show();
								}
							}
						}
					}
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Empty binder: bound clients get no methods through it.
	 */
	final class LocalBinder extends Binder {
	}
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent usedIntent)
	{
		return binder;
	}

	/**
	 * Any locale change logs out without putting the login screen up (finishPossible false).
	 */
	private final BroadcastReceiver localeReceiver = new BroadcastReceiver()
	{		
		@Override
		public final void onReceive(Context usedContext, Intent usedIntent)
		{
			logout(false);
		}
	};
	
	/**
	 * Created only on API 21 and above, null otherwise; onCreate registers either this callback or
	 * connectivityReceiver, never both.
	 */
	@SuppressLint("NewApi")
	private final ConnectivityManager.NetworkCallback networkCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
																		new ConnectivityManager.NetworkCallback() {
		@Override
		public void onAvailable(Network network)
		{
			// Relogin starts only after a handled loss while not logged in, and runs on the
			// activity's UI thread; exceptions are ignored.
			if (connectionLostPending && !isLoggedIn())
			{
				try 
				{
					if (MainActivity.instance != null)
					{
						MainActivity.instance.runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								ConnectionManager.instance.login_due_to_loss_of_connection();
							}
						});
					}
				}
				catch (Exception e)
				{
					
				}
			}
		}
		
		@Override
		public void onLost(Network network)
		{
		}
	} : null;
	
	/**
	 * Pre-Lollipop counterpart of networkCallback using the connectivity broadcast; a missing
	 * EXTRA_NO_CONNECTIVITY counts as connected.
	 */
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
	{		
		@Override
		public final void onReceive(Context usedContext, Intent usedIntent)
		{
			boolean noConnectionAvailable = usedIntent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			boolean connectionAvailable = !noConnectionAvailable;
			
			if (connectionAvailable && connectionLostPending && !isLoggedIn())
			{
				Context context = MainActivity.instance;
				try
				{
					if (context != null)
					{
						final Activity activity = (Activity) context;
						activity.runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								ConnectionManager.instance.login_due_to_loss_of_connection();
							}
						});
					}
				}
				catch (Exception e) 
				{
					
				}
			}
		}
	};
	
	/**
	 * Dismisses every known dialog fragment by tag, then any dialogs and popups; used by
	 * resetState and before switching to another monitor.
	 */
	private static void resetDialogTags()
	{
		DeviceUtils.dismissFragment(DeviceUtils.TAG_SETTINGS);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_ACCOUNT);
		DeviceUtils.dismissFragment("tagCallStatistics");
		DeviceUtils.dismissFragment("tagAdvanceSettingsFragment");
		DeviceUtils.dismissFragment("tagQuickActionFragment");
		DeviceUtils.dismissFragment(DeviceUtils.TAG_ABOUT);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_HELP);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_CONTACTS);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_NIGHTLIGHT);
		DeviceUtils.dismissFragment("tagPolicyDialog");
		DeviceUtils.dismissFragment(DeviceUtils.TAG_LULLABY);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_ALERT_SETTINGS);
		DeviceUtils.dismissFragment("tagContactSupport");
		DeviceUtils.dismissDialogs();
		DeviceUtils.dismissPopups();
		DeviceUtils.dismissFragment(DeviceUtils.TAG_FIRMWARE_UPDATE);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_FIRMWARE_DETAILS);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_MONITOR_LIST);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_TEMPERATURE);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_HUMIDITY);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_SOUND);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_SHARE);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_INVITE);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_PROFILE);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_BABY_INFO);
		DeviceUtils.dismissFragment("tagSupportCall");
		DeviceUtils.dismissFragment("tagTroubleshoot");
		DeviceUtils.dismissFragment(DeviceUtils.TAG_FAQ);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_TERMS);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_MONITOR_LIST);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_PRIVACY);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_FEEDBACK);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_CAMERA_SETUP);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_WIFI_SETUP);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_GRAPH);
	}
	
    /**
     * Takes the part of the monitor's firmware before the first dot and looks for compatibility
     * entries with the same major part. An entry listing this app version returns NOT_NEEDED; one
     * listing only higher versions returns APPLICATION_UPDATE_NEEDED. Example: firmware "3.2.1",
     * entry "3.0" with apps ["1.4","1.5"]: app 1.4 gives NOT_NEEDED, app 1.3 gives
     * APPLICATION_UPDATE_NEEDED. With no decision it falls back to getVersionStatus.
     */
    private static int checkAppVersion(CallState contact)
    {
    	String contactVersionPrefix = "";
    	String higherVersion = "";
    	
		String buildString = contact.firmwareVersion;
		String[] buildParts = buildString.split("\\.");
		if (buildParts != null)
		{
			String numericVersion = buildParts[0];
			contactVersionPrefix = numericVersion;
			
			int count = ResponseParser.compatibilityList.size();
			for (int i = 0;i < count;i++)
			{
				String version = "";
		    	version = ResponseParser.compatibilityList.get(i).firmwareVersion;
				String[] versionParts = version.split("\\.");
				
		    	if (versionParts != null)
		    	{
		    		String serverVersionPrefix = versionParts[0];
					boolean matches = contactVersionPrefix.equals(serverVersionPrefix);
					if (matches)
					{
						String[] appVersions = ResponseParser.compatibilityList.get(i).appVersions;
						if (appVersions != null)
						{
					    	for (int j = 0;j < appVersions.length;j++)
					    	{
								String installedVersion = "";
								installedVersion = appVersions[j];
								if (installedVersion.equals(MainActivity.appVersion))
								{
									return APPLICATION_UPDATE_NOT_NEEDED;
								}
								else
								{
									// higherVersion keeps any listed app version newer than the
									// installed one; it is never cleared between entries.
									if (compareVersions(installedVersion, MainActivity.appVersion) == 1)
									{
										higherVersion = installedVersion;
									}
								}
					    	}
						}
				    	if (higherVersion.equals("") == false)
				    	{
				    		return APPLICATION_UPDATE_NEEDED;
				    	}
					}
		    	}
			}
			return getVersionStatus(contactVersionPrefix);
		}
		return APPLICATION_UPDATE_NOT_NEEDED;
    }
	
	/**
	 * Compares bare JIDs against the native roster; a null roster gives false.
	 */
	public static Boolean isContactInList(String contactId)
	{
		String jid = DeviceUtils.bareJid(contactId);

		String rosterList[] = XmppJniWrapper.XmppCommGetContactList();
		if (rosterList != null)
		{
			for (String rosterEntry : rosterList)
			{
				String curJid = DeviceUtils.bareJid(rosterEntry);
				if (curJid.equals(jid))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * On KitKat and above, gives the player a subtitle controller that has a Handler, found
	 * through reflection; any reflection failure is ignored and the plain player is returned.
	 */
	static MediaPlayer createMediaPlayer(Context context)
	{
		MediaPlayer mediaPlayer = new MediaPlayer();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{
				// Give the hidden subtitle controller a handler so the player does not log errors on start
				Class<?> mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
				Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");
				Class<?> anchorClass = Class.forName("android.media.SubtitleController$Anchor");
				Class<?> listenerClass = Class.forName("android.media.SubtitleController$Listener");
				
				Constructor<?> subtitleControllerConstructor = subtitleControllerClass.getConstructor(Context.class, mediaTimeProviderClass, listenerClass);
				Object subtitleController = subtitleControllerConstructor.newInstance(context, null, null);
				
				Field handlerField = subtitleControllerClass.getDeclaredField("mHandler");
				
				handlerField.setAccessible(true);
				
				// Access is reset in finally; if the field cannot be set, the player is returned
				// without the anchor.
				try {
					handlerField.set(subtitleController, new Handler());
				} catch (IllegalAccessException e){
					return mediaPlayer;
				} 
				finally {
					handlerField.setAccessible(false);
				}
				
				Method setSubtitleAnchorMethod = mediaPlayer.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass);
				
				setSubtitleAnchorMethod.invoke(mediaPlayer, subtitleController, null);
				
			}
			catch (Exception e)
			{
				
			}
		}
		
		return mediaPlayer;
	}
	
	/**
	 * Stops the service, then kills the app's own process, so nothing after this call runs.
	 */
	public static void exitApplication()
	{
		if (instance != null)
		{
			instance.stopSelf();
		}
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate()
	{
		super.onCreate();
		// instance is set first because handler paths and static methods call through it.
		instance = this;
		
		sipHandler = new SipCallHelper();
		xmppHandler = new XmppEventHandler();

		// Empty if the asset cannot be read; the same text is given to both native stacks.
		String certString = assetFileToString();

		// SIP Init
		SipJniWrapper.SetSipEventHandler(sipHandler);
		SipJniWrapper.SipCommInit();
		SipJniWrapper.SipCommPutEnableKeepAliveFailover(sipHandler.keepAliveFailover);
		SipJniWrapper.SipCommPutKeepAlivePeriod(sipHandler.keepAlivePeriod);
		SipJniWrapper.SipCommPutMaximumLine(SipCallHelper.maxLines);
		// The selector array is sized to the same line count given to the native SIP stack.
		MonitorSelector.lines = new MonitorSelector[SipCallHelper.maxLines];
		SipJniWrapper.SipCommPutImageSize(SipConfig.imageSize);
		SipJniWrapper.SipCommPutWaveVolume(50);
		SipJniWrapper.SipCommSetCertificate(certString, "monitor.service.example");

		// XMPP Init
		XmppJniWrapper.SetXmppEventHandler(xmppHandler);
		XmppJniWrapper.XmppCommInit();
		XmppJniWrapper.XmppCommPutKeepAlivePeriod(XmppEventHandler.keepAlivePeriod);
		XmppJniWrapper.XmppCommSetCertificate(certString,
				"monitor.service.example");

		// Registers the listener that fits the API level; onDestroy makes the same choice to
		// unregister it. Failures are ignored.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				NetworkRequest.Builder builder = new NetworkRequest.Builder();
				builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
				builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

				NetworkRequest request = builder.build();
				
				ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
				connectivityManager.registerNetworkCallback(request, networkCallback);
			}
			else
			{
				IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				this.registerReceiver(connectivityReceiver, intentFilter);
			}
		}
		catch (Exception e)
		{
			
		}
                 
		try
		{
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
			this.registerReceiver(localeReceiver, intentFilter);
		}
		catch (Exception e)
		{
			
		}
	}

	@Override
	public void onDestroy()
	{
		// Network listeners are removed inside try, mirroring onCreate; instance is cleared only
		// after super.onDestroy.
		this.unregisterReceiver(this.localeReceiver);
		try
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				this.unregisterReceiver(this.connectivityReceiver);
			}
			else
			{
				ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
				connectivityManager.unregisterNetworkCallback(networkCallback);
			}
		}
		catch (Exception e)
		{

		}
		super.onDestroy();
		instance = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after killing it; the intent is
		// ignored.
		return START_STICKY;
	}

	/**
	 * Swiping the task away logs out without the login screen; from Android M the process is also
	 * killed.
	 */
	@Override
	public void onTaskRemoved(Intent intent)
	{
		super.onTaskRemoved(intent);
		logout(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			exitApplication();
		}
	}

	/**
	 * Reads the sticky battery broadcast after the given delay. Between 6 and 10 percent one
	 * warning is shown, at 5 or less one critical alert; above 10 both flags reset and polling
	 * stops, otherwise it polls again after 120 seconds. Any exception ends polling.
	 */
	public final void startBatteryMonitor(int nDelayInSeconds)
	{
		handler.runDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					IntentFilter filter = new IntentFilter(
							Intent.ACTION_BATTERY_CHANGED);
					Intent batteryStatus = MainActivity.appContext
							.registerReceiver(null, filter);

					int level = batteryStatus.getIntExtra(
							BatteryManager.EXTRA_LEVEL, -1);
					int scale = batteryStatus.getIntExtra(
							BatteryManager.EXTRA_SCALE, -1);

					// Example: level 45 on scale 50 gives 90, so flags reset and polling stops;
					// level 8 on scale 100 gives a warning and another poll.
					float batteryPct = 100 * (level / (float) scale);

					int batteryPercentage = (int) batteryPct;

					if (batteryPercentage <= 10 && batteryPercentage > 5 && batteryWarningSent == false)
					{
						batteryWarningSent = true;
						batteryAlert.show(R.string.battery_power_less_than, getString(R.string.battery_power_less_than), null);
					}
					else if (batteryPercentage <= 5 && batteryCriticalSent == false)
					{
						batteryCriticalSent = true;
						batteryAlert.show(R.string.battery_power_less_than, getString(R.string.battery_power_less_than), null);
					}
					else if (batteryPercentage > 10)
					{
						batteryWarningSent = false;
						batteryCriticalSent = false;
						return;
					}

					startBatteryMonitor(120);
				} catch (Exception e) {
				}

			}
		}, nDelayInSeconds * 1000);
	}

	/**
	 * Reads the certificate asset line by line, adding "\n" after every line including the last;
	 * an IOException leaves what was read so far, or an empty string.
	 */
	private static String assetFileToString()
	{
		String fullFileText = "";
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(
					new InputStreamReader(DeviceUtils.getContext()
							.getAssets().open(DeviceUtils.CERTIFICATE_FILE)));

			String line = "";
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		fullFileText = builder.toString();
		return fullFileText;
	}

	/**
	 * Body of the firmware compatibility request; a JSONException leaves the object partly filled.
	 */
	static JSONObject buildFirmwareCompatibilityRequest()
	{
		JSONObject jsonParams = new JSONObject();
		try
		{
			jsonParams.put("service", "getFirmwareCompatibility");
			jsonParams.put("appType", "android");
		}
		catch (JSONException e)
		{
			
		}
		return jsonParams;
	}

	/**
	 * Opens the store's market details page through MainActivity.instance.
	 */
	private static void openPlayStore()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=YOUR_APP_ID"));
		MainActivity.instance.startActivity(intent);
	}
	
    /**
     * Compares dot-separated parts numerically and returns 1, -1 or 0; when the shared parts are
     * equal, the version with more parts is larger. Examples: "1.10" vs "1.9" gives 1, "1.2" vs
     * "1.2.0" gives -1. A part that is not a number throws NumberFormatException.
     */
    private static int compareVersions(String version1, String version2)
	{
    	int comparisonResult = 0;
    	
		String[] version1Parts = null;
		String[] version2Parts = null;
		
		version1Parts = version1.split("\\.");
		version2Parts = version2.split("\\.");
		
		int length = Math.min(version1Parts.length, version2Parts.length);
		for(int i = 0;i < length;i++)
		{
		    int v1Part = Integer.parseInt(version1Parts[i]);
		    int v2Part = Integer.parseInt(version2Parts[i]);
		    if(v1Part > v2Part)
		    {
		        comparisonResult = 1;
		        break;
		    }
		    else if(v1Part < v2Part)
		    {
		        comparisonResult = -1;
		        break;
		    }
		}
		   
		if(comparisonResult == 0)
		{
		    if(version1Parts.length != version2Parts.length)
		    {
		        comparisonResult = version1Parts.length>version2Parts.length?1:-1;
		    }
		}
		return comparisonResult;
    }
    
    /**
     * Returns FIRMWARE_UPDATE_NEEDED when an entry with a higher firmware major part lists the
     * running app version. Example: monitor major "3", entry "4.1" listing this app gives 2.
     */
    private static int getVersionStatus(String contactBuildVersion)
    {
    	int count = ResponseParser.compatibilityList.size();
    	for (int i = 0;i < count;i++)
    	{
    		String[] versionParts = ResponseParser.compatibilityList.get(i).firmwareVersion.split("\\.");
    		if (versionParts != null)
    		{
    			if (compareVersions(versionParts[0], contactBuildVersion) == 1)
    			{
    				String[] appVersions = ResponseParser.compatibilityList.get(i).appVersions;
    				if (appVersions != null)
    				{
	    		    	for (int j = 0;j < appVersions.length;j++)
	    		    	{
	    		    		if (appVersions[j].equals(MainActivity.appVersion))
	    		    		{
	    		    			return FIRMWARE_UPDATE_NEEDED;
	    		    		}
	    		    	}
    				}
    			}
    		}
    	}
    	return APPLICATION_UPDATE_NOT_NEEDED;
    }

	/**
	 * requestCode tells which request answered: 6 is the profile update and 15 the firmware
	 * compatibility list. Other values are ignored.
	 */
	@Override
	public final void onStatusResponse(String result, int requestCode)
	{
		// Code 6 notifies profile listeners only on "success"; "failed" and other statuses and bad
		// JSON are ignored.
		switch (requestCode)
		{
		case 6:
		{
			try
			{
				JSONObject object = new JSONObject(result);
				String status = object.optString("status");
				if (status.equalsIgnoreCase("success"))
				{
					DeviceUtils.notifyProfileUpdated();
				}
				else if (status.equalsIgnoreCase("failed"))
				{

				}
			}
			catch (JSONException e)
			{

			}
		}
		break;
		case 15:
		{
			// The parser object is discarded, so only what its constructor does with the reply
			// matters.
			new ResponseParser(result);
		}
		break;
		default:
			break;
		}

	}
	
    /**
     * Sends the baby profile and retries on failure: count is the number of attempts left, so 3
     * allows at most three requests and 0 sends nothing.
     */
    final void updateBabyInfo(final JSONObject jsonParams, final int count)
    {
    	if (count == 0)
    	{
    		return;
    	}
		
    	BabyInfoRequest request = new BabyInfoRequest(jsonParams);

    	request.callback = new BabyInfoCallback() 
		{
			
			@Override
			public void onResult(Boolean result)
			{
				// On success the call screen is refreshed only if this baby is the selected
				// callee.
				if (result == true)
				{
					String bIdString;
					try {
						bIdString = jsonParams.getString("baby_id");
						if (CallController.instance != null)
						{
							String bId = DeviceUtils.bareJid(bIdString);
							String selectedIdentity = DeviceUtils.bareJid(ContactsFragment.currentCallee);
							if (bId.equals(selectedIdentity))
							{
								CallController.refreshBabyInfo();
							}
						}
					} catch (JSONException e) {
					}
				}
				else
				{
					// Failure retries with one attempt fewer.
					updateBabyInfo(jsonParams, count - 1);
				}
				
			}
			
			@Override
			public boolean onResponse(String response)
			{
				// On a "success" reply, copies the submitted fields into the cached BabyInfo and
				// notifies listeners; any other reply or bad JSON returns false.
				try {
					JSONObject object = new JSONObject(response);
					String status = object.optString("status");
					if (status.equalsIgnoreCase("success"))
					{
						String bId = jsonParams.getString("baby_id");
						BabyInfo bInfo = CallController.babyInfoMap.get(DeviceUtils.bareJid(bId));
						if (bInfo != null)
						{
							String relation = jsonParams.getString("relationship");
							String firstName = jsonParams.getString("baby_name");
							String first_baby = jsonParams.getString("is_first_baby");
							String gender = jsonParams.getString("baby_gender");
							String pictureUrl = jsonParams.getString("baby_picture");
							String birthDay = jsonParams.getString("baby_birth_date");
							String dueDay = jsonParams.getString("due_date");
							boolean isFirstBaby = false;

							// Any non-empty is_first_baby string sets the flag.
							if (first_baby.equals("") == false)
							{
								isFirstBaby = true;
							}

							bInfo.name = firstName;
							bInfo.birthDate = birthDay;
							bInfo.gender = gender;
							bInfo.relationship = relation;
							bInfo.dueDate = dueDay;
							bInfo.isFirstBaby = isFirstBaby;

							Bitmap decodedPicture = DeviceUtils.decodeImage(pictureUrl);
							bInfo.picture = decodedPicture;
						}
						DeviceUtils.notifyProfileUpdated();
						return true;

					}
				} catch (JSONException e) {
				}
				return false;
			}
		};

		request.execute();
    }
    
	/**
	 * Matches on bare JIDs and returns the first display name found, or "" when none matches.
	 */
	public static String getContactName(String contactId)
	{
		String bareId = DeviceUtils.bareJid(contactId);
		
		for (CallState entry : contactEntries)
		{
			String listId = DeviceUtils.bareJid(entry.jid);
			if (listId.equals(bareId))
			{
				return entry.displayName;
			}
		}

		return "";
	}
	
	/**
	 * Roster parsing creates fresh CallStates, so firmware, power, network and display fields are
	 * copied from old entries whose bare JIDs match ignoring case. The sorted list then fills
	 * contactEntries, followed by the display rows. Example: two monitors give six entries; none
	 * gives five with the placeholder.
	 */
	private static void updateContactList(ArrayList<CallState> newList)
	{
		for (CallState oldEntry : contactEntries)
		{
			String bareId = DeviceUtils.bareJid(oldEntry.jid);
			for (CallState newEntry : newList)
			{
				String bareNewId = DeviceUtils.bareJid(newEntry.jid);

				if (bareId.equalsIgnoreCase(bareNewId))
				{
					newEntry.mandatoryUpdate = oldEntry.mandatoryUpdate;
					newEntry.autoUpdate = oldEntry.autoUpdate;
					newEntry.hasFirmwareUpdate = oldEntry.hasFirmwareUpdate;
					newEntry.updatePostponed = oldEntry.updatePostponed;
					newEntry.poweredOff = oldEntry.poweredOff;
					newEntry.componentId = oldEntry.componentId;
					newEntry.firmwareVersion = oldEntry.firmwareVersion;
					newEntry.firewallStatus = oldEntry.firewallStatus;
					newEntry.cameraIp = oldEntry.cameraIp;
					newEntry.displayName = oldEntry.displayName;
					newEntry.profile = oldEntry.profile;
				}
			}
		}
		contactEntries.clear();
		// Sorts by CallState's natural order before the list is stored and copied.
		Collections.sort(newList);
		if (instance != null)
		{
			instance.newContacts = newList;
		}
		if (newList.isEmpty() == false)
		{
			for (CallState contactElement : newList)
			{
				contactEntries.add(contactElement);
			}
			ContactSelection.listEmpty = false;
		}
		else
		{
			// Display rows are CallStates whose id is a localized string plus "@", offline and
			// with no resource.
			contactEntries.add(new CallState(MainActivity.instance.getString(R.string.no_monitors_found)+"@", "", "offline","", false));
			ContactSelection.listEmpty = true;
			// The placeholder row is selected only when nothing is selected yet.
			if (ContactsFragment.selectedPosition < 0)
			{
				ContactsFragment.showPlaceholder = true;
				ContactsFragment.selectedPosition = 0;
			}
		}
		contactEntries.add(new CallState(MainActivity.instance.getString(R.string.my_account)+"@", "", "offline","", false));
		contactEntries.add(new CallState(MainActivity.instance.getString(R.string.about_compass)+"@", "", "offline","", false));
		contactEntries.add(new CallState(MainActivity.instance.getString(R.string.help)+"@", "", "offline","", false));
		contactEntries.add(new CallState(MainActivity.instance.getString(R.string.contacts)+"@", "", "offline","", false));

		if ((ContactsFragment.instance != null) && (ContactsFragment.instance.getActivity() != null)) 
		{
			// Runs on the fragment's UI thread and saves the first visible row and its top offset,
			// so resetting the adapter does not move the scroll position.
			ContactsFragment.instance.getActivity().runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						int firstPosition = ContactsFragment.instance.listView.getFirstVisiblePosition();
						View item = ContactsFragment.instance.listView.getChildAt(0);
						int top = (item == null) ? 0 : item.getTop();
	
						ContactsFragment.instance.listView.setAdapter(ContactsFragment.instance.adapter);
						ContactsFragment.instance.listView.setSelectionFromTop(firstPosition, top);
	
						ContactsFragment.instance.adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						
					}
				}
			});
		}
	}
	
	/**
	 * Builds a CallState for each roster entry from its native resource data: index 1 status, 2
	 * presence (blank becomes " "), 4 last-seen when "1". Missing FirmwareInfo and BabyInfo cache
	 * entries are created. A null roster leaves the list unchanged.
	 */
	public static void refreshContacts(boolean fetchFirmwareParams)
	{
		String[] rosterList = XmppJniWrapper.XmppCommGetContactList();
		if (rosterList != null)
		{
			ArrayList<CallState> parsedContactList = new ArrayList<CallState>();
			int index = 1;
			for (String element : rosterList)
			{
				if (fetchFirmwareParams == true)
				{
					new StringBuilder("    ").append(index).append(". ").append(element);
					index++;
				}
				String status = "offline";
				String presence = " ";
				boolean lastSeen = false;
				String[] data = null;
				XmppJniWrapper.XmppCommGetIsSubscriptionPending(element);
				data = XmppJniWrapper.XmppCommGetContactResource(element);
				if ((data != null) && (data.length > 0))
				{
					status = data[1];
					presence = data[2];
					if (presence.isEmpty())
					{
						presence = " ";
					}
					lastSeen = "1".equals(data[4]);
				}

				CallState contact = new CallState(element, "", status, presence, lastSeen);
				
		    	String bareJid = DeviceUtils.bareJid(contact.jid);
		    	
	    		FirmwareInfo fInfo = CallController.firmwareInfoMap.get(bareJid);
	    		if (fInfo == null)
	    		{
	    			fInfo = new FirmwareInfo(bareJid);
					CallController.firmwareInfoMap.put(bareJid, fInfo);
	    		}	
	    		
    			BabyInfo bInfo = CallController.babyInfoMap.get(bareJid);
				if (bInfo == null)
				{
					bInfo = new BabyInfo(bareJid, true);
					CallController.babyInfoMap.put(bareJid, bInfo);
				}    			
				parsedContactList.add(contact);
			}
			updateContactList(parsedContactList);
		}
	}

	/**
	 * Pausing lowers local playback to 1 and tells the monitor to stop sending audio; resuming
	 * tells it to send again and restores volume 50 unless the call is muted.
	 */
	public static void setAudioPaused(boolean pauseAudio, String calleeJid)
	{
		if (pauseAudio == true)
		{
			SipJniWrapper.SipCommPutWaveVolume(1);
			// Pause sending audio at baby side
			String sChatMsg = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "1", "PAUSE_SENDING_AUDIO", "1");
			XmppJniWrapper.XmppCommSendChatMessage(-1, DeviceUtils.bareJid(calleeJid), sChatMsg);
		}
		else
		{
			// resume sending audio at baby side
			String sChatMsg = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "1", "PAUSE_SENDING_AUDIO", "0");
			XmppJniWrapper.XmppCommSendChatMessage(-1, DeviceUtils.bareJid(calleeJid), sChatMsg);

			if (CallController.audioMuted == false)
			{
				SipJniWrapper.SipCommPutWaveVolume(50);				
			}
		}
	}
	
	/**
	 * Dismisses the main screens first, ignoring errors. With keepLoggedIn on and a network
	 * present, it posts a retry after delayTime ms; the retry checks its conditions again when it
	 * runs.
	 */
	public static boolean scheduleRelogin(int accountType, int delayTime)
	{
		boolean result = true;
		try
		{
			resetState();
		}
		catch (Exception e)
		{

		}
		if (keepLoggedIn)
		{
			if (ConnectionManager.isNetworkAvailable() == false)
			{
				result = true;
			}
			else
			{
				if (accountType == CallStateType.SIP)
				{
					handler.runDelayed(new Runnable() 
					{
						public void run()
						{
							// SIP is only logged in again once XMPP is up
							if (keepLoggedIn) 
							{
								if (XmppEventHandler.isLoggedIn()) 
								{
									if (SipCallHelper.isLoggedIn() == false) 
									{
										SipCallHelper.login();
									}
								}
							}
						}
					}, delayTime);
				}
				else if (accountType == CallStateType.XMPP)
				{
					handler.runDelayed(new Runnable() 
					{
						public void run()
						{
							// Only XMPP is retried here; SIP is then retried through its own error
							// path once XMPP is up.
							if (keepLoggedIn) 
							{
								if (XmppEventHandler.isLoggedIn() == false) {
									XmppEventHandler.login();
								}
							}
						}
					}, delayTime);
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Sends CANCEL_UPGRADE with the version id to the monitor's bare JID.
	 */
	public static void cancelFirmwareUpgrade(String sReceiverId, String sVersionId)
	{
		String cancelChatMsg = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "1", "CANCEL_UPGRADE", sVersionId);
		XmppJniWrapper.XmppCommSendChatMessage(-1, DeviceUtils.bareJid(sReceiverId), cancelChatMsg);
	}

	/**
	 * Stops audio, logs SIP out, tells listeners only if the native stacks still report a session,
	 * then clears credentials, selection, call ids, alarms, notifications, alerts, the call and
	 * the night light timer. A LOGOUT intent goes to SimpleIntentService. keepLoggedIn is not
	 * reset here.
	 */
	public static void logout(boolean finishPossible)
	{	
		if (CallController.instance != null && CallController.instance.audioController!=null)
		{
			CallController.instance.audioController.running=false;
		}
		SipCallHelper.logout();
		if (XmppJniWrapper.XmppCommIsLoggedIn() && MainActivity.xmppListener!=null)
		{
			MainActivity.xmppListener.onLoggedOut();
		}
		
		if(SipJniWrapper.SipCommIsRegistered() && MainActivity.sipListener!=null)
		{
			MainActivity.sipListener.onLoggedOut();
		}
		
		ContactSelection.selectedContactId = "";
		ContactsFragment.showPlaceholder = false;
		ContactsFragment.selectedPosition = -1;
		ContactSelection.listEmpty = false;
		ConnectionManager.loginName = "";
		ConnectionManager.userId = "";
		ConnectionManager.loginPassword = "";
		ConnectionManager.loginToken = "";
		CallController.activeCallId ="";
		CallController.holdCallId = "";
		CallController.activeCall = null ;
		MyAlarmManager manager = MyAlarmManager.getInstance();
		manager.cancelAlarm();

		nightLightOn = false;
		Notifier.cancelAll();
		MonitorSelector.select(MainActivity.line);
		MonitorSelector.select(MonitorSelector.getCurrentLine());
		instance.dismissNoConnectionAlert();
		// Passing currentBabyId cancels its baby-lost notification, repeat timer and alert.
		instance.onBabyConnectionRestored(instance.currentBabyId);
		instance.dismissBatteryAlert();
		sipHandler.hangUp();
		CSipContactService.stopNightLightTimer();
		
		MainActivity.line = -1;
		ContactsFragment.selectedLine = -1;

		Intent intent = new Intent(MainActivity.instance, SimpleIntentService.class);
		intent.putExtra("imsg", "LOGOUT");
		MainActivity.instance.startService(intent);

		resetState();
		CallController.refreshNeeded = false;
		finalLoginDone = false;
		ConnectionManager.autoLoginStarted= false;
		CSipContactService.instance.savedContactList=null;
		if (finishPossible)
		{
			// With finishPossible the login fragment is added; commitAllowingStateLoss lets this
			// run even after the activity saved its state.
			ConnectionManager connectionFrag = new ConnectionManager();
			  FragmentTransaction ft = MainActivity.fragmentManager.beginTransaction();
			  ft.add(R.id.container, connectionFrag, DeviceUtils.TAG_LOGIN);

			  ft.commitAllowingStateLoss();
			  MainActivity.instance.onLoggedOut();
		}
		
		// Always drops foreground status and removes the ongoing notification.
		instance.stopForeground(true);
	}

	/**
	 * True only when onCreate has built both handlers and both protocols report a session.
	 */
	public static boolean isLoggedIn()
	{
		boolean result = false;
		if ((xmppHandler != null) && (sipHandler != null))
		{
			boolean xmppLoggedIn = XmppEventHandler.isLoggedIn();
			boolean sipLoggedIn = SipCallHelper.isLoggedIn();
			if (xmppLoggedIn && sipLoggedIn)
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Stops the night light countdown and the call status timer, flags CallController for a
	 * refresh if any related screen is open, closes AppContext and dismisses two fragments.
	 */
	static void refreshUiStates()
	{
		stopNightLightTimer();
		if (CallController.instance != null)
		{
			CallController controller = CallController.instance;
			if (controller.statusTimer != null)
			{
				controller.statusTimer.cancel();
			}
		}
		if (AppContext.instance != null || ControlPanel.instance != null)
		{
			CallController.refreshNeeded = true;
		}
		if (AppContext.instance != null)
		{
			AppContext.instance.close();
		}
		if (NightlightFragment.instance != null || NightlightSettings.instance != null)
		{
			CallController.refreshNeeded = true;
		}
		if (MonitorSettingsFragment.instance != null)
		{
			CallController.refreshNeeded = true;
		}
		if (AlertSettingsFragment.instance != null)
		{
			CallController.refreshNeeded = true;
		}
		DeviceUtils.dismissFragment("tagAdvanceSettingsFragment");
		DeviceUtils.dismissFragment("tagQuickActionFragment");
	}

	/**
	 * Dismisses the monitor, main menu and control panel, then every dialog.
	 */
	private static void resetState()
	{
		DeviceUtils.dismissFragment(DeviceUtils.TAG_MONITOR);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_MAIN_MENU);
		DeviceUtils.dismissFragment(DeviceUtils.TAG_CONTROL_PANEL);
		resetDialogTags();
	}

	/**
	 * A cancelled Timer cannot schedule again, so callers create a new Timer each time.
	 */
	public final void cancelAlertTimer()
	{
		if (alertTimer != null)
		{
			alertTimer.cancel();
			alertTimer.purge();
		}
	}
	 
	/**
	 * Fires while still logged out. In the background it plays a sound, wakes the device and posts
	 * notification 9997; in the foreground it shows an alert. It then re-arms itself every 20
	 * seconds: a loss at 0 s alerts at 30, 50, 70 s until login or cancel.
	 */
	final class ConnectionLostTimeoutTask extends TimerTask
	{

		@Override
		public boolean cancel() {
			return super.cancel();
		}

		@Override
		public void run()
		{
			// Checked on the timer thread and again on the UI thread, since a login may finish in
			// between.
			if(isLoggedIn())
			{
				return;
			}
			if (MainActivity.instance != null) 
			{
				MainActivity.instance.runOnUiThread(new Runnable() 
				{
					public void run()
					{
						if (isLoggedIn())
						{
							return;
						}
						if (isLoggedIn())
						{
							cancelAlertTimer();
						}
						else
						{
							if (MainActivity.isForeground == false)
							{
								String contentText = getString(R.string.no_connection);
								String contentTitle = getString(R.string.app_name);
								if (MainActivity.isForeground == false)
								{
									playNotificationSound(NotificationType.APP_CONNECTION_LOST);
									DeviceUtils.wakeDevice(false);
									showNotification(9997, contentTitle, contentText, 0,0);
								}
							}
							else
							{
								DeviceUtils.wakeDevice(false);
								playNotificationSound(NotificationType.APP_CONNECTION_LOST);
								noConnectionAlert.showWithAction(R.string.no_connection, new Runnable(){
									// The alert action ends the pending loss and finishes the
									// login flow, so the network listeners stop starting relogins.
									public void run(){
										if (ConnectionManager.instance != null)
										{
											ConnectionManager.instance.waitingForLogin = false;
										}
										connectionLostPending = false;
										ConnectionManager.onLoginFinished();
									}
								});
							}

							AnalyticsTracker.trackError("No Connection", CSipContactService.instance);

							cancelAlertTimer();
	                        alertTimer = new Timer();
	                            
							alertTimer.schedule(new ConnectionLostTimeoutTask(), 20000);
						}
					}
				});
			} 
		}

	}
	
	/**
	 * Runs on the UI thread; nothing happens if the activity is gone.
	 */
	public final void dismissNoConnectionAlert() 
	{
		if (MainActivity.instance != null)
		{
			MainActivity.instance.runOnUiThread(new Runnable() {
				public void run()
				{
					if (noConnectionAlert != null)
						noConnectionAlert.dismiss();
				}
			});
		}
	}
	/**
	 * Repeats checkBabyConnectionLost on the UI thread, which re-arms itself while the monitor
	 * stays unreachable.
	 */
	final class BabyLostCheckTask extends TimerTask
	{
		@Override
		public void run()
		{
			if (MainActivity.instance != null) 
			{
				MainActivity.instance.runOnUiThread(new Runnable() 
				{
					public void run()
					{
						checkBabyConnectionLost();
					}
				});
			}
		}
	}
	
	/**
	 * Logged in and with both per-baby alert settings on (default on), a monitor with no native
	 * resource data counts as lost: sound, wake, alert, and a 20-second re-check. Once data
	 * returns, no new timer is armed and the repeats stop.
	 */
	public final void checkBabyConnectionLost()
	{
		if (isLoggedIn())
		{
			SharedPreferences preferences = MainActivity.instance.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
			// Settings live in the "userdetails" preferences under the baby JID followed by the
			// setting name.
			boolean alertSetting1 = preferences.getBoolean(currentBabyId + "isAllAlertWillShow", true);
			boolean alertSetting2 = preferences.getBoolean(currentBabyId + "isAlertBabyLost", true);
			boolean alertsEnabled = alertSetting1 && alertSetting2;
			if (alertsEnabled)
			{
				String[] data = XmppJniWrapper.XmppCommGetContactResource(currentBabyId);
				if ((data == null || data.length <= 0))
				{
					if (connectionLostTimer != null)
					{
						connectionLostTimer.cancel();
						connectionLostTimer.purge();
					}
					playNotificationSound(NotificationType.BABY_CONNECTION_LOST);
					DeviceUtils.wakeDevice(false);
					String humanContactId = (CallController.instance != null) ? CallController.getDisplayName(currentBabyId) : getContactName(currentBabyId);
					String message = DeviceUtils.replacePlaceholderPairs(R.string.baby_has_lost_connection, new String[]{"#USER#",humanContactId});
					// Dismissing the alert cancels the repeat timer.
					babyLostAlert.show(R.string.baby_has_lost_connection, message,
								new Runnable() {
								public void run() 
								{
									if(connectionLostTimer!=null)
									{
										connectionLostTimer.cancel();
										connectionLostTimer.purge();
									}
								}
							});
					AnalyticsTracker.trackError("camera has lost connection", getApplicationContext());
						
					connectionLostTimer = new Timer();
					BabyLostCheckTask connectionLostTimeOutActivity = new BabyLostCheckTask();
					connectionLostTimer.schedule(connectionLostTimeOutActivity, 20000);
				}
			}
		}	
	}

	/**
	 * Replaces any pending alert timer and arms a 30-second one only while not logged in.
	 */
	public final void scheduleConnectionAlert()
	{
		cancelAlertTimer();
		if (!isLoggedIn())
		{
			alertTimer = new Timer();
			ConnectionLostTimeoutTask timeActivityForConnectionLost = new ConnectionLostTimeoutTask();
			alertTimer.schedule(timeActivityForConnectionLost, 30000);
		}
	}
	
	/**
	 * Sends UPGRADE_FIRMWARE with the version id to the monitor's bare JID.
	 */
	public static void startFirmwareUpgrade(String sReceiverId, String sVersionId)
	{
		String upgradeChatMsg = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "1", "UPGRADE_FIRMWARE", sVersionId);
		XmppJniWrapper.XmppCommSendChatMessage(-1, DeviceUtils.bareJid(sReceiverId), upgradeChatMsg);
	}

	public static void setUpdateNeeded(boolean updateNeeded)
	{
		CSipContactService.updateNeeded = updateNeeded;
	}

	public static void setFirmwareVersion(String sFirmwareVersion)
	{
		// The value is passed through DeviceUtils.bareJid before storing.
		firmwareVersion = DeviceUtils.bareJid(sFirmwareVersion);
	}

	public static boolean isUpdateNeeded()
	{
		return updateNeeded;
	}

	public static String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	/**
	 * Sends only when the current line index lies inside lines, to that line's JID.
	 */
	public static void sendNightLightSettings(String sBrightnessLevel)
	{
		
		if (MonitorSelector.getCurrentLine() >= 0 && MonitorSelector.getCurrentLine() < MonitorSelector.lines.length)
		{
			String sChatMsg = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "1", "NIGHTLIGHT_SETTINGS", sBrightnessLevel);
			XmppJniWrapper.XmppCommSendChatMessage(-1, MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid, sChatMsg);
		}
	}

	public static void requestHumidity()
	{
		if (MonitorSelector.getCurrentLine() >= 0)
		{
			String humidityCall = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "0", "HUMIDITY", "0");
			// Also requires the selected slot to be filled before sending.
			if(MonitorSelector.getCurrentLine() >=0 
					&& MonitorSelector.lines.length > MonitorSelector.getCurrentLine()
					&& MonitorSelector.lines[MonitorSelector.getCurrentLine()] != null)
				XmppJniWrapper.XmppCommSendChatMessage(-1, MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid, humidityCall);
		}
	}

	public static void requestTemperature()
	{
		if (MonitorSelector.getCurrentLine() >= 0)
		{
			String temperatureCall = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "0", "TEMPERATURE", "0");
			if(MonitorSelector.getCurrentLine() >=0 
					&& MonitorSelector.lines.length > MonitorSelector.getCurrentLine()
					&& MonitorSelector.lines[MonitorSelector.getCurrentLine()] != null)
				XmppJniWrapper.XmppCommSendChatMessage(-1, MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid, temperatureCall);
		}
	}

	/**
	 * Each lullaby in the reply is handled as a LULLABY_LIST line in handleChatMessage.
	 */
	public static void requestLullabyList()
	{
		if (MonitorSelector.getCurrentLine() >= 0)
		{
			String lullabyListCall = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "0", "LULLABY_LIST", "0");
			if (MonitorSelector.getCurrentLine() >= 0)
			{
				XmppJniWrapper.XmppCommSendChatMessage(-1, MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid, lullabyListCall);
			}
		}
	}

	/**
	 * The version, once reported, is handled as a CURRENT_FIRMWARE_VERSION line in
	 * handleChatMessage.
	 */
	public static void requestFirmwareVersion(String toUser)
	{
		String firmwareVersionRequest = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "0", "CURRENT_FIRMWARE_VERSION", "");
		XmppJniWrapper.XmppCommSendChatMessage(-1, DeviceUtils.bareJid(toUser), firmwareVersionRequest);
	}

	public static void requestFirmwareDetails(String toUser)
	{
		String firmwareDetailsRequest = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "0", "FIRMWARE_GET_DETAILS", "");
		// toUser is used as given, unlike requestFirmwareVersion, which strips it with bareJid.
		XmppJniWrapper.XmppCommSendChatMessage(-1, toUser, firmwareDetailsRequest);
	}

	/**
	 * The background notification for the JID is always cancelled; the repeat timer and in-app
	 * alert are cleared only when it is currentBabyId.
	 */
	public final void onBabyConnectionRestored(String calleeJid)
	{
		Notifier notifier = Notifier.find(DeviceUtils.bareJid(calleeJid), NotificationType.BABY_CONNECTION_LOST);
		if (notifier != null)
		{
			notifier.cancel();
		}
		if (DeviceUtils.bareJid(calleeJid).equals(DeviceUtils.bareJid(currentBabyId)))
		{
			if(connectionLostTimer!=null)
			{
				connectionLostTimer.cancel();
				connectionLostTimer.purge();
			}
			if (MainActivity.instance != null)
			{
				MainActivity.instance.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (babyLostAlert != null)
							babyLostAlert.dismiss();
					}
				});
			}
		}
	}
	
	final void dismissBatteryAlert()
	{
		if (MainActivity.instance != null)
		{
			MainActivity.instance.runOnUiThread(new Runnable(){
			public void run()
			{
					if (batteryAlert != null)
						batteryAlert.dismiss();
			}
			});
		}
		
	}
	
	/**
	 * Resets the remaining time and running flag; the timer object is kept but cancelled.
	 */
	public static void stopNightLightTimer()
	{
		CSipContactService.nightLightRemainingMs = -1;
		CSipContactService.nightLightRunning = false;
		if (CSipContactService.nightLightTimer != null)
		{
			CSipContactService.nightLightTimer.cancel();
		}
	}
	
	public static void setPendingLogin(String user, String password)
	{
		// The user name is kept here and the password is handed to ConnectionManager.
		CSipContactService.pendingLoginName = user;
		ConnectionManager.setPassword(password);
	}
	
	/**
	 * Sends NIGHTLIGHT_SETTINGS "000" to the current line when its index is in range.
	 */
	public static void turnOffNightLight()
	{
		if (MonitorSelector.getCurrentLine() >= 0
				&& MonitorSelector.getCurrentLine() < MonitorSelector.lines.length)
		{
			String nightLightSettings = DeviceUtils.buildChatMessage("GOPON_TOTTHO", "1", "NIGHTLIGHT_SETTINGS", "000");

			XmppJniWrapper.XmppCommSendChatMessage(-1,
					MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid, nightLightSettings);
		}
	}
	
	/**
	 * Stops any running countdown, then ticks each minute, storing the remaining time and updating
	 * both night light screens. At the end it clears state and sends the off command. Example:
	 * 1,800,000 ms gives about 30 updates, the first at start.
	 */
	public static void startNightLightTimer(long milliseconds) 
	{
		stopNightLightTimer();
		CSipContactService.nightLightRunning = true;
		CSipContactService.nightLightTimer = new CountDownTimer(milliseconds, 60000) {

			@Override
			public void onFinish() { 
				CSipContactService.nightLightRemainingMs = -1;
				CSipContactService.nightLightRunning = false;
				CSipContactService.turnOffNightLight();
			}

			@Override
			public void onTick(long millisUntilFinished) 
			{
				CSipContactService.nightLightRemainingMs = millisUntilFinished;
				
				if(NightlightSettings.instance!=null)
				{
					NightlightSettings.instance.textTimeCounter.setText(DeviceUtils.formatDuration(millisUntilFinished));
				}
				
				if (NightlightFragment.instance != null)
				{
					NightlightFragment nlFragment = NightlightFragment.instance;
					nlFragment.timeRemainingText.setText(nlFragment
							.getString(R.string.time_remaining)
							+ " : "
							+ DeviceUtils.formatDuration(millisUntilFinished));
				}
			}
		}.start();
	}
	
	/**
	 * Returns the first entry with the same bare JID, or null.
	 */
	public static CallState findContact(String buddyId)
	{
		String bareBuddyId = DeviceUtils.bareJid(buddyId);
		
		for (CallState entry : contactEntries)
		{
			String bareId = DeviceUtils.bareJid(entry.jid);
			
			if (bareId.equals(bareBuddyId))
			{
				return entry;
			}
		}
		
		return null;
	}

	public static boolean isInContactList(String buddyId)
	{
		return XmppJniWrapper.XmppCommIsInContactList(buddyId);
	}

	/**
	 * Splits the body into lines and each line on ":", with part 1 the key, part 2 the field and
	 * part 3 the value; some fields use more parts. Only key "2" is handled. Example:
	 * "X:2:HUMIDITY:55" gives field HUMIDITY and value 55. A short line ends the whole call,
	 * skipping the lullaby finalization.
	 */
	public final void handleChatMessage(ChatMessage chatMessage)
	{
		String message= chatMessage.body;
		
		String kvPairs[] = message.split("\n");
		
		for (String kvPair : kvPairs)
		{		
			
			ArrayList<String> keyValuePair = new ArrayList<String>(Arrays.asList(kvPair.split(":")));
			
			if (keyValuePair.size() < 3)
			{
				return; // All is lost, or corrupted
			}
			
			String key = keyValuePair.get(1);
			String field = keyValuePair.get(2);
			String value = "";
			
			if (keyValuePair.size() > 3)
			{
				value = keyValuePair.get(3);
			}
			
			String currentIdentity = "";
			// Empty when no valid line is selected, so no sender matches it.
			if (MonitorSelector.getCurrentLine() >= 0
					&& MonitorSelector.lines.length > MonitorSelector.getCurrentLine()
					&& MonitorSelector.lines[MonitorSelector.getCurrentLine()] != null)
				currentIdentity = MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid;
			String senderIdentity = "";

			senderIdentity = DeviceUtils.bareJid(chatMessage.sender);
			String senderName = "";
			String activeCalleeName = "";
			if(CallController.instance!=null)
			{
				senderName = CallController.getDisplayName(chatMessage.sender);
				activeCalleeName = CallController.getDisplayName(ContactsFragment.currentCallee);
			}
			else
			{
				senderName = getContactName(chatMessage.sender);
				activeCalleeName = getContactName(ContactsFragment.currentCallee);
			}
			SharedPreferences preferences = MainActivity.instance.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
			
			if (key.equals("2"))
			{
				if (field.equals("HUMIDITY"))
				{
					// A value that is not numeric skips only this line.
					Integer parsedHumidity = parseNumber(value);
					if (parsedHumidity == null)
						continue;
					int humidity = parsedHumidity;
					// Only the watched monitor updates the shown readings; alerts below consider
					// any sender.
					if(currentIdentity.equals(senderIdentity))
					{
						currentHumidity = humidity;
						if(HumidityFragment.instance!=null)
						{
							HumidityFragment.instance.setHumidity(humidity);
						}
						if (MainScreenHolder.instance != null)
							MainScreenHolder.instance.setHumidity(currentHumidity);
					}
					
					boolean isAllowNotification = preferences.getBoolean(senderIdentity + "isAllAlertWillShow", true) &&
												  preferences.getBoolean(senderIdentity + "isHumidityAlertWillShow", true);
					if (isAllowNotification)
					{
						// Defaults 40 and 60; with them, 35 counts as low and 65 as high.
						int minThresold = preferences.getInt(senderIdentity+ "nLowerValueH", 40);
						int maxThresold = preferences.getInt(senderIdentity+ "nUpperValueH", 60);
						
						if(humidity<minThresold||humidity>maxThresold)
						{
							if(humidityAlertSent==false)
							{
								String notificationText="";
								Notifier notifier ;
								int alertStringId = 0;
								if(humidity < minThresold)
								{

									// In the background a notification is posted; in the
									// foreground only readings from another monitor prompt a
									// switch. A foreground reading from the watched monitor leaves
									// the flag clear.
									if (MainActivity.isForeground== false)
									{
										notifier = Notifier.create(senderIdentity,senderName, NotificationType.HUMIDITY_LOW_NOTIFICATION);
										notifier.cancel();
										notifier.show();
										humidityAlertSent=true;
									}
									if(currentIdentity.equals(senderIdentity)==false)
									{
										alertStringId = R.string.The_humidity_in_baby1_room_is_too_low_Switching_to_baby1_GrowCam_will_stop_monitoring_baby2_Do_you_wish_to_continue;
										
										notificationText = DeviceUtils.replacePlaceholders(
												alertStringId, new String[] {
														"#USER1#",
														"#USER2#" },
												new String[] { senderName,
														activeCalleeName });
									}
									
								}
								else
								{
									if (MainActivity.isForeground== false)
									{
										notifier = Notifier.create(senderIdentity,senderName, NotificationType.HUMIDITY_HIGH_NOTIFICATION);
										notifier.cancel();
										notifier.show();
										humidityAlertSent=true;
										
									}
									
									if(currentIdentity.equals(senderIdentity)==false)
									{
										alertStringId = R.string.The_humidity_in_baby1_room_is_too_high_Switching_to_baby1_GrowCam_will_stop_monitoring_baby2_Do_you_wish_to_continue;
										
										notificationText = DeviceUtils.replacePlaceholders(
												alertStringId, new String[] {
														"#USER1#",
														"#USER2#" },
												new String[] { senderName,
														activeCalleeName });
									}
								}
								
								
								if (MainActivity.isForeground== true && !currentIdentity.equals(senderIdentity))
								{
									showSwitchAlert(alertStringId, notificationText,senderIdentity,NotificationType.NOTHING);
									humidityAlertSent=true;
								}	
								
							}

						}
						else
						{
							humidityAlertSent=false;
						}
						
					}
				}
				else if (field.equals("TEMPERATURE"))
				{
					Integer parsedTemperature = parseNumber(value);
					if (parsedTemperature == null)
						continue;
					int temperature = parsedTemperature;
					if(currentIdentity.equals(senderIdentity))
					{
						currentTemperature = temperature;

						if(TemperatureFragment.instance!=null)
						{
							TemperatureFragment.instance.setTemperature(temperature);
						}
						
						if (MainScreenHolder.instance != null)
							MainScreenHolder.instance.setTemperature(currentTemperature);
					}
					
					boolean isAllowNotification = preferences.getBoolean(senderIdentity + "isAllAlertWillShow", true) &&
												  preferences.getBoolean(senderIdentity + "isTemperatureAlertWillShow", true);

					if (isAllowNotification)
					{
						// Defaults 16 and 20; 22 with these defaults counts as high.
						int minThresold = preferences.getInt(senderIdentity+ "nLowerValueT", 16);
						int maxThresold = preferences.getInt(senderIdentity+ "nUpperValueT", 20);
						
						if(temperature<minThresold||temperature>maxThresold)
						{
							if(temperatureAlertSent==false)
							{
								int alertStringId = 0;
								String notificationText="";
								Notifier notifier;
								if(temperature<minThresold)
								{
									if (MainActivity.isForeground== false )
									{
										notifier = Notifier.create(senderIdentity,senderName, NotificationType.TEMPERATURE_LOW_NOTIFICATION);
										notifier.cancel();
										notifier.show();
										temperatureAlertSent=true;
									}
									if(currentIdentity.equals(senderIdentity)==false)
									{
										alertStringId = R.string.The_temperature_in_baby1_room_is_too_low_Switching_to_baby1_GrowCam_will_stop_monitoring_baby2_Do_you_wish_to_continue;
										
										notificationText = DeviceUtils.replacePlaceholders(
												alertStringId, new String[] {
														"#USER1#",
														"#USER2#" },
												new String[] { senderName,
														activeCalleeName });
									}
									
								}
								else
								{
									if (MainActivity.isForeground== false )
									{
										notifier = Notifier.create(senderIdentity,senderName, NotificationType.TEMPERATURE_HIGH_NOTIFICATION);
										notifier.cancel();
										notifier.show();
										temperatureAlertSent=true;
									}
									if(currentIdentity.equals(senderIdentity)==false)
									{
										alertStringId = R.string.The_temperature_in_baby1_room_is_too_high_Switching_to_baby1_GrowCam_will_stop_monitoring_baby2_Do_you_wish_to_continue;
										
										notificationText = DeviceUtils.replacePlaceholders(
												alertStringId, new String[] {
														"#USER1#",
														"#USER2#" },
												new String[] { senderName,
														activeCalleeName });
									}
								}
								
								if (MainActivity.isForeground== true && !currentIdentity.equals(senderIdentity))
								{
									showSwitchAlert(alertStringId, notificationText,senderIdentity,NotificationType.NOTHING);
									temperatureAlertSent=true;
								}
							}
						}
						else
						{
							temperatureAlertSent=false;
						}
					}
					
				}
				else if (field.equals("SOUND"))
				{
					Integer parsedSoundLevel = parseNumber(value);
					if (parsedSoundLevel == null)
						continue;
					int soundLevel = parsedSoundLevel;
					if (currentIdentity.equals(senderIdentity))
					{
						currentSoundLevel = soundLevel;
					}
					
					// The stored upper value (default 0) is turned into a level by
					// DeviceUtils.toSoundThreshold before comparing.
					int allowedThreshold = preferences.getInt(senderIdentity + "nUpperValueS", 0);
					allowedThreshold = DeviceUtils.toSoundThreshold(allowedThreshold);
					// A loud reading from the watched monitor in the background resumes audio;
					// SOUND_DROP pauses it again.
					if (soundLevel > allowedThreshold)
					{
						if (currentIdentity.equals(senderIdentity))
						{
							if (MainActivity.isForeground == false)
							{
								setAudioPaused(false,ContactsFragment.currentCallee);
							}
						}
					}
					
					boolean isAllowNotification = preferences.getBoolean(senderIdentity + "isAllAlertWillShow", true) &&
												  preferences.getBoolean(senderIdentity + "isSoundAlertWillShow", true);

					if (isAllowNotification)
					{	
						int stringid=0;
						
						String text ="";
						if (currentIdentity.equals(senderIdentity) == false)
						{
							stringid = R.string.baby1_is_crying_Do_you_wish_to_switch_from_monitoring_baby1_to_baby2;
							text = DeviceUtils.replacePlaceholders(stringid, new String[]{"#USER1#","#USER2#"},new String[]{senderName,activeCalleeName});
						}
						else
						{
							stringid = R.string.sound_too_high;
							text = DeviceUtils.replacePlaceholders(stringid, new String[]{"#USER#"},new String[]{senderName});
						}
						// No one-shot flag here: every loud reading notifies in the background,
						// and showSwitchAlert allows only one prompt at a time.
						if (soundLevel > allowedThreshold)
						{
							if (MainActivity.isForeground == false)
							{							
								Notifier notifier = Notifier.create(senderIdentity, senderName,NotificationType.SOUND_NOTIFICATION);
								notifier.cancel();
								notifier.show();
							}
							if (currentIdentity.equals(senderIdentity) == false && MainActivity.isForeground == true)
							{
								showSwitchAlert(stringid, text,senderIdentity,NotificationType.SOUND_NOTIFICATION);
							}
						}
					}
				}
				else if (field.equals("SOUND_DROP"))
				{
					Integer parsedSoundLevel = parseNumber(value);
					if (parsedSoundLevel == null)
						continue;
					int soundLevel = parsedSoundLevel;
					Notifier notifier;
					int allowedThreshold = preferences.getInt(senderIdentity + "nUpperValueS", 0);
					allowedThreshold = DeviceUtils.toSoundThreshold(allowedThreshold);
					
					// In the background the sound notification for the sender is removed whatever
					// the level.
					if (MainActivity.isForeground== false )
					{
						notifier = Notifier.find(senderIdentity, NotificationType.SOUND_NOTIFICATION);
						if (notifier != null)
						{
							notifier.cancel();
						}
					}
					
					if (soundLevel <= allowedThreshold)
					{
						if (currentIdentity.equals(senderIdentity))
						{
							if (MainActivity.isForeground == false)
							{
								setAudioPaused(true,ContactsFragment.currentCallee);
							}
						}
					}
				}
				else if (field.equals("POWER_BUTTON"))
				{
					// Any value marks the monitor powered off; an alert follows only for "1" with
					// alerts on, as a notification in the background or through batteryAlert in
					// the foreground when logged in.
					CallState entry = findContact(senderIdentity);
				    if(entry != null)
				    {
						entry.poweredOff = true;
						String alertMessage = DeviceUtils.replacePlaceholders(R.string.baby_camera_turned_off,new String[]{"#USER#"},new String[]{senderName});
						if (value.equals("1") && preferences.getBoolean(senderIdentity + "isAllAlertWillShow", true))
						{
							if (MainActivity.isForeground == false)
							{
								Notifier notifier = Notifier.create(senderIdentity, senderName, NotificationType.POWER_NOTIFICATION);
								notifier.cancel();
								notifier.show();
							}
							else
							{
								if ((MainActivity.isForeground == true) && isLoggedIn())
						    	{	
						    		batteryAlert.show(R.string.baby_camera_turned_off, alertMessage,  null);
						    		DeviceUtils.wakeDevice(false);
									playNotificationSound(NotificationType.POWER_NOTIFICATION);
						    	}
							}
						}
					}
					
					// Drop the call if the monitor that was switched off is the one being watched
					if (ContactsFragment.currentCallee.equals(DeviceUtils.bareJid(senderIdentity)))
					{
						// Dropping the call: close the menu, reset screens, reselect the line and
						// hang up, then show status icon 1 after 200 ms.
						if(MainActivity.slidingMenu.isMenuShowing())
						{
							MainActivity.slidingMenu.showContent(true);
						}
						refreshUiStates();
						MonitorSelector.select(MainActivity.line);
						
						sipHandler.hangUp();
						handler.runDelayed(new Runnable()
						{
							public void run()
							{
								NotificationHelper.updateStatusIcon(1);
							}
						}, 200);
					}
				}
				else if (field.equals("FIRMWARE_REBOOTING"))
				{
					// Marking the monitor powered off silences baby-lost alerts for it in the
					// buddy-lost handling.
					if (value.equals("1"))
					{
						CallState entry = findContact(senderIdentity);
						if (entry != null)
						{
							entry.poweredOff = true;
						}
					}
				}
				else if (field.equals("LULLABY_LIST"))
				{
					// Lines are accepted only while the list is not ready or is empty; readiness
					// is set at the end of this call, so the whole list must arrive in one
					// message.
					if (lullabyListReady == false || lullabyNames.size() == 0)
					{
						lullabyListReady = false;
						lullabyListPending = true;
						
						// The lullaby id comes from part 4; a missing or non-numeric id skips the
						// line and the name is not added.
						Integer parsedLullabyId = keyValuePair.size() > 4 ? parseNumber(keyValuePair.get(4)) : null;
						if (parsedLullabyId == null)
							continue;
						int lullabyId = parsedLullabyId;
						lullabyNames.add(value);
						ControlPanel.lullabyIds.put(value, lullabyId);
						
						if(AppContext.instance!=null)
						{
							AppContext.instance.onLullabyListUpdated();
						}
					}
				}
				else if (field.equals("CURRENT_LULLABY"))
				{
					// Needs the name in part 3 and a numeric state in part 4; a malformed line
					// ends the whole call.
					if(keyValuePair.size() < 5)
						return;
					final String lullabyName = keyValuePair.get(3);
					final Integer parsedState = parseNumber(keyValuePair.get(4));
					if (parsedState == null)
						return;
					final int state = parsedState;
					if (CallController.instance != null)
					{
						// Posted to CallController's activity UI thread.
						CallController.instance.getActivity().runOnUiThread(new Runnable()
				    	{
					        public void run() 
					        {
					        	CallController.instance.showCurrentLullaby(lullabyName, state);
							}
						});
					}
				}
				else if(field.equals("LULLABY_RESUMED"))
				{
					if(keyValuePair.size() < 5)
						return;
					final String lullabyName = keyValuePair.get(3);
					final Integer parsedState = parseNumber(keyValuePair.get(4));
					if (parsedState == null)
						return;
					final int lState = parsedState;
					if (CallController.instance != null)
					{
						CallController.instance.getActivity().runOnUiThread(new Runnable()
				    	{
					        public void run() 
					        {
					        	CallController.instance.showLullabyResumed(lullabyName, lState);
							}
						});
					}
				}
				else if (field.equals("LULLABY_PAUSED"))
				{
					if (CallController.instance != null)
					{
						CallController.instance.getActivity().runOnUiThread(new Runnable()
						{
							public void run() 
							{
								CallController.instance.showLullabyPaused();
							}
						});
					}
				}
				else if(field.equals("LULLABY_STOPPED"))
				{
					if(CallController.instance != null)
						CallController.instance.getActivity().runOnUiThread(new Runnable()
						{
							public void run() 
							{
								CallController.instance.showLullabyStopped();
							}
						});
				}
				else if(field.equals("FIRMWARE_DETAILS"))
				{
					// ContactsFragment.indexOf gives an index into contactEntries; updates apply
					// only when the monitor's FirmwareInfo is enabled. An empty value clears the
					// update data.
					int iIndex = ContactsFragment.indexOf(senderIdentity);
					if (iIndex >= 0)
					{
				    	FirmwareInfo fInfo = CallController.firmwareInfoMap.get(senderIdentity);
				    	if(fInfo!=null && fInfo.enabled == true)
				    	{					    		
					    	if (value.equals(""))
					    	{
					    		contactEntries.get(iIndex).hasFirmwareUpdate = false;
					    		contactEntries.get(iIndex).componentId = "";
					    		contactEntries.get(iIndex).firmwareVersion = "";
					    		contactEntries.get(iIndex).firmwareSize = 0;
					    		contactEntries.get(iIndex).mandatoryUpdate = false;
					    		contactEntries.get(iIndex).autoUpdate = false;
					    		contactEntries.get(iIndex).updatePostponed = false;
								contactEntries.get(iIndex).firmwareDescriptions.clear();
					    	}
					    	else
					    	{
					    		// Needs eight parts: 3 component, 4 version, 5 size, 6 mandatory
					    		// flag, 7 auto flag. Example
					    		// "X:2:FIRMWARE_DETAILS:C1:2.0:1024:1:0". A short line or bad size
					    		// skips it.
					    		Integer firmwareSize = keyValuePair.size() > 7 ? parseNumber(keyValuePair.get(5)) : null;
					    		if (firmwareSize == null)
					    			continue;
					    		contactEntries.get(iIndex).hasFirmwareUpdate = true;
					    		contactEntries.get(iIndex).componentId = value;
					    		contactEntries.get(iIndex).firmwareVersion = keyValuePair.get(4);
					    		contactEntries.get(iIndex).firmwareSize = firmwareSize;
					    		contactEntries.get(iIndex).mandatoryUpdate = DeviceUtils.parseFlag(keyValuePair.get(6));
					    		contactEntries.get(iIndex).autoUpdate = DeviceUtils.parseFlag(keyValuePair.get(7));
					    		
					    		// Mandatory updates prompt the upgrade dialog, per-monitor alerts
					    		// allowing; optional ones offer a choice only when not postponed
					    		// and alerts are on.
					    		if (contactEntries.get(iIndex).mandatoryUpdate)
					    		{
					    			String notificationText = DeviceUtils.replacePlaceholders(R.string.mandatory_firmware_update_avaiable, new String[]{"#USER#"}, new String[]{senderName});
					    			final CallState entry = contactEntries.get(iIndex);
					    			if(MainActivity.preferences.getBoolean(entry.jid+"isAlertWillShowU",true))
					    			{
										firmwareAlert.show(R.string.mandatory_firmware_update_avaiable,
												notificationText, new Runnable(){
													public void run(){
														FirmwareUpgradeDialog.show(entry, true);
													}});
					    			}
					    		}
					    		else
					    		{
						    		if(contactEntries.get(iIndex).updatePostponed==false&&preferences.getBoolean(senderIdentity+"isAllAlertWillShow", true))
									{
						    			String notificationText = DeviceUtils.replacePlaceholders(R.string.Firmware_update_available_for_USER_Do_you_want_to_update_now, new String[]{"#USER#"}, new String[]{senderName});
										
						    			final CallState entry = contactEntries.get(iIndex);
						    			if(MainActivity.preferences.getBoolean(entry.jid+"isAlertWillShowU",true))
						    			{
											firmwareAlert.showChoice(R.string.Firmware_update_available_for_USER_Do_you_want_to_update_now, 
									    				notificationText, getString(R.string.update_now), new Runnable(){
									    		public void run()
									    		{
									    			FirmwareUpgradeDialog.show(entry, false);
									    		}
									    	}, getString(R.string.update_later), new Runnable(){
									    		public void run()
									    		{
									    			// Choosing later sets updatePostponed, which
									    			// updateContactList keeps across roster refreshes.
									    			entry.updatePostponed = true;
									    		}
									    	});
										}
									}
								}
					    	}
				    	}
					}
				}
				else if(field.equals("FIRMWARE_DESCRIPTION"))
				{
					
					// Appends one description line per message; empty FIRMWARE_DETAILS or
					// FIRMWARE_FLASH_DONE clears them.
					int iIndex = ContactsFragment.indexOf(senderIdentity);
					if (iIndex >= 0)
					{
						FirmwareInfo fInfo = CallController.firmwareInfoMap.get(senderIdentity);
				    	if(fInfo!=null && fInfo.enabled == true)
				    	{	
							contactEntries.get(iIndex).firmwareDescriptions.add(value);
				    	}
					}
						
				}
				else if(field.equals("FIRMWARE_FLASH_DONE"))
				{
					// Clears the update data, shows success for "1" or failure for "0" (other
					// values show nothing), then refreshes the lullaby and firmware screens.
					int iIndex = ContactsFragment.indexOf(senderIdentity);
					if (iIndex >= 0)
					{
						FirmwareInfo fInfo = CallController.firmwareInfoMap.get(senderIdentity);
				    	if(fInfo!=null && fInfo.enabled == true)
				    	{					    		
					    	contactEntries.get(iIndex).hasFirmwareUpdate = false;
					    	contactEntries.get(iIndex).componentId = "";
					    	contactEntries.get(iIndex).firmwareVersion = "";
					    	contactEntries.get(iIndex).firmwareSize = 0;
					    	contactEntries.get(iIndex).mandatoryUpdate = false;
					    	contactEntries.get(iIndex).autoUpdate = false;
					    	contactEntries.get(iIndex).updatePostponed = false;
							contactEntries.get(iIndex).firmwareDescriptions.clear();
					    	if(value.equals("1"))
					    	{
						    	String notificationText = DeviceUtils.replacePlaceholderPairs(R.string.firmware_update_complete, new String[]{"#USER#",senderName});
								firmwareAlert.show(R.string.firmware_update_complete, notificationText,null);
					    	}
					    	else if(value.equals("0"))
					    	{
					    		String notificationText = DeviceUtils.replacePlaceholderPairs(R.string.firmware_update_failed, new String[]{"#USER#",senderName});
								firmwareAlert.show(R.string.firmware_update_failed, notificationText,null);
					    	}
					    	if(LullabyFragment.instance!=null)
					    	{
					    		final LullabyFragment lullabyFragment = LullabyFragment.instance;
					    		MainActivity.instance.runOnUiThread(new Runnable()
					    		{
					    			public void run()
					    			{
					    				lullabyFragment.refreshFirmwareStatus();
					    			}
					    		});
					    	}
					    	if(FirmwareInfoFragment.instance!=null)
					    	{
					    		FirmwareInfoFragment.instance.refresh();
					    	}
				    	}
					}
						
				}
				else if (field.equals("CURRENT_FIRMWARE_VERSION"))
				{
					int iIndex = ContactsFragment.indexOf(senderIdentity);
					if (iIndex >= 0)
					{
						// The version is stored on the entry and also given to the analytics
						// tracker.
						AnalyticsTracker.firmwareVersion = value;
						contactEntries.get(iIndex).firmwareVersion = value;
					
				    	if(FirmwareInfoFragment.instance!=null)
				    	{
				    		FirmwareInfoFragment.instance.refresh();
				    	}
				    	
						if(preferences.getBoolean(senderIdentity+"isAllAlertWillShow", true) == true)
						{
					    	FirmwareInfo fInfo = CallController.firmwareInfoMap.get(senderIdentity);
					    	if(fInfo!=null && fInfo.enabled == true)
					    	{			    		
								// checkAppVersion decides the prompt: a firmware update offer, an
								// app update choice, or nothing.
								switch (checkAppVersion(contactEntries.get(iIndex)))
								{
									case FIRMWARE_UPDATE_NEEDED:
									{
										if(contactEntries.get(iIndex).updatePostponed==false)
										{
											String notificationText = DeviceUtils.replacePlaceholders(R.string.Firmware_update_available_for_USER_Do_you_want_to_update_now, new String[]{"#USER#"}, new String[]{senderName});
											
											final String contactJid =contactEntries.get(iIndex).jid;
											if(MainActivity.preferences.getBoolean(contactJid+"isAlertWillShowU", true) == true)
											{
												firmwareAlert.show(R.string.Firmware_update_available_for_USER_Do_you_want_to_update_now, notificationText,  new Runnable(){
													public void run()
													{
														UpdateAvailableFragment.show(contactJid);
													}
												});
											}
										}

										break;
									}
									case APPLICATION_UPDATE_NEEDED:
									{
										final String updateNowString = getString(R.string.update_now);
										String applicationUpdateNeeded = getString(R.string.application_update);
										// A new notifier is built for each prompt, and choosing
										// later does nothing.
										final AlertNotifier notifier = new AlertNotifier(MainActivity.instance);
										notifier.showChoice(R.string.application_update, applicationUpdateNeeded, updateNowString, new Runnable() {
											public void run() {
												openPlayStore();
											}
										},getString(R.string.update_later), null);
										break;
									}
									default:
										break;
								}
					    	}					    	
						}
					}
				}
				else if (field.equals("NIGHTLIGHT_SETTINGS"))
				{
					// Exactly "000000" means off; any other value counts as on.
					String nightLightStatusValue = value;
					
					if (nightLightStatusValue.equals("000000"))
					{
						nightLightOn = false;
						if (CallController.instance != null && CallController.instance.controlsVisible)
						{
							// The buttons are changed on the calling thread, while the fragments
							// are updated through their activity's UI thread.
							CallController.instance.nightLightButton.setImageResource(R.drawable.ic_nightlight_white);
						}
						
						if (MainScreenHolder.instance != null)
							MainScreenHolder.instance.nightLightButton.setImageResource(R.drawable.ic_nightlight_white);
						
						if (NightlightFragment.instance != null)
						{	
							final NightlightFragment fragment = NightlightFragment.instance;
							fragment.getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									fragment.showNightLightOff();
								}
							});
						}
						
						if(NightlightSettings.instance != null)
						{
							final NightlightSettings fragment = NightlightSettings.instance;
							if(fragment.getActivity() != null)
							fragment.getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									fragment.showNightLightOff();
								}
							});
						}
					}
					else
					{
						nightLightOn = true;
						if (CallController.instance != null && CallController.instance.controlsVisible)
						{
							CallController.instance.nightLightButton.setImageResource(R.drawable.ic_nightlight_play);
						}
						
						if (MainScreenHolder.instance != null)
							MainScreenHolder.instance.nightLightButton.setImageResource(R.drawable.ic_nightlight_play);
						
						if (NightlightFragment.instance != null)
						{
							final NightlightFragment fragment = NightlightFragment.instance;
							if(fragment.getActivity() != null)
								fragment.getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									fragment.showNightLightOn();
								}
							});
						}
						
						if(NightlightSettings.instance != null)
						{
							final NightlightSettings fragment = NightlightSettings.instance;
							if(fragment.getActivity() != null)
								fragment.getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									fragment.showNightLightOn();
								}
							});
						} 
					}
				}
				else if(field.equals("FIREWALL_STATUS"))
				{
					// Network details are stored per entry and carried over by updateContactList.
					int iIndex = ContactsFragment.indexOf(senderIdentity);
					if (iIndex >= 0)
					{
						contactEntries.get(iIndex).firewallStatus = value;
					}
				}
				else if(field.equals("CAMERA_IP"))
				{
					int iIndex = ContactsFragment.indexOf(senderIdentity);
					if (iIndex >= 0)
					{
						contactEntries.get(iIndex).cameraIp = value;
					}
				}
			}
		}
		
		// Closes a lullaby list begun in this message, so later LULLABY_LIST lines are ignored.
		if (lullabyListPending)
		{
			lullabyListReady = true;
			lullabyListPending = false;
		}
	}
	
	/**
	 * Returns null instead of throwing for text that is not an integer, including null.
	 */
	private static Integer parseNumber(String text)
	{
		try
		{
			return Integer.valueOf(text);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Shows at most one switch prompt, only in the foreground, when logged in and with no call
	 * screen up. Switching hides the video overlay, dismisses dialogs and moves to the contact
	 * unless it is already on the current line; Ignore does nothing.
	 */
	private void showSwitchAlert(int alertResId, String alertText, final String contactId, NotificationType notificationType)
	{
	    if(MainActivity.isForeground && isLoggedIn() && CallScreen.instance == null && (switchAlert == null || !switchAlert.isShowing()))
	    {	
	    	if(MainActivity.isForeground == true)
	    	{
	    		playNotificationSound(notificationType);
	    	}
	    	switchAlert.showChoice(alertResId, alertText, getString(R.string.Switch), new Runnable(){

				public void run() {
					if(VideoOverlay.instance != null) {
						VideoOverlay.setVisible(false);
						CallController.refreshNeeded = true;
					}
					resetDialogTags();
					String currentJid = "";
					if(MonitorSelector.getCurrentLine() >= 0 && MonitorSelector.lines.length >MonitorSelector.getCurrentLine() && MonitorSelector.lines[MonitorSelector.getCurrentLine()] != null){
						currentJid = MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid; 
					}
					if(currentJid.equals(contactId)==false)
					{
						ContactSelection.selectedContactId = contactId;
						ContactsFragment.selectedLine = -1;
						if (ContactsFragment.instance != null)
						{
							ContactsFragment.instance.adapter.notifyDataSetChanged();
						}
						if (CallController.instance != null)
						{
							CallController.instance.switchToContact(contactId);
						}
					}
				}
			}, getString(R.string.Ignore), null);
    		DeviceUtils.wakeDevice(false);
	    }
	}

	/**
	 * Id 9998 is the ongoing service notification passed to startForeground, with the monitoring
	 * icon when text is non-empty; other ids go through NotificationManager. Tapping opens
	 * MainActivity, and messageId only picks the baby-lost analytics event.
	 */
	final void showNotification(int notificationId, String title, String text, int flags, int messageId)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
		int icon = 9998 == notificationId && text.length() > 0
				? R.drawable.ic_compass_white_monitoring
				: R.drawable.ic_compas_white;
		Notification notification = new Notification.Builder(MainActivity.instance).setSmallIcon(icon).setTicker(title)
				.setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis()).setContentIntent(contentIntent)
				.build();
		notification.flags |= flags;
		if (9998 == notificationId)
		{
			startForeground(9998, notification);
		}
		else
		{
			notificationManager.notify(notificationId, notification);
			if (messageId == R.string.baby_has_lost_connection)
			{
				AnalyticsTracker.trackError("camera has lost connection", getApplicationContext());
			}
		}
	}

	public final void playNotificationSound(NotificationType notificationType)
	{
		// Plays only in normal ringer mode, choosing a raw sound by type; prepare runs
		// synchronously, playback starts in onPrepared, and the player is released on completion
		// or on any exception.
		if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		{
			final MediaPlayer player = createMediaPlayer(MainActivity.instance.getApplicationContext());
			try
			{
				Uri uri;
				switch (notificationType)
				{
					case SOUND_NOTIFICATION:
						uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert_sound);
						break;
					case BABY_CONNECTION_LOST:
					case APP_CONNECTION_LOST:
					case POWER_NOTIFICATION:
						uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert_connection);
						break;
					default:
						uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert_reading);
						break;
				}
				player.setDataSource(DeviceUtils.getAppContext(), uri);
				player.setLooping(false);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer preparedPlayer)
					{
						player.start();
					}
				});
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer completedPlayer)
					{
						player.release();
					}
				});
				player.prepare();
			}
			catch (Exception e)
			{
				player.release();
			}
		}
	}

	/**
	 * Errors while cancelling are ignored.
	 */
	public final void cancelNotification(int id)
	{
		 try
		 {
			 ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
		 }
		 catch(Exception ex)
		 {
			 
		 }
	}
	
	public final void cancelForegroundNotification()
	{
		 try
		 {
			 ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9998);
		 }
		 catch(Exception e)
		 {

		 }
	}
	
	public final void cancelUpdateNotification()
	{
		 try
		 {
			 ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9999);
		 }
		 catch(Exception ex)
		 {
			 
		 }
	}
	
	public final void cancelConnectionLostNotification()
	{
		 try
		 {	
			 // Also stops the pending alert timer, so no further connection-lost alerts fire.
			 cancelAlertTimer();
			 
			 ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9997);
		 }
		 catch(Exception ex)
		 {
			 
		 }
	}

	/**
	 * The no-clear flag and id 9998 make this the service's foreground notification.
	 */
	public final void showForegroundNotification(String contentText)
	{
		showNotification(9998, getString(R.string.app_name), contentText, Notification.FLAG_NO_CLEAR, 0);
	}
}
