/*
 * Hosts the app's task-root screen. It lays out a content container with a left navigation menu
 * and a right secondary menu, starts and binds the background service, and adds the first content
 * screen once the service connects. Screens are added as fragments to the container; back presses
 * walk the fragment back stack, and opening a menu pushes a placeholder entry so that back can
 * close it. Much state is static and shared with other classes: the current instance, fragment
 * manager, preferences, screen size, the active line and the call flags. An application-wide
 * lifecycle callback counts started activities to tell foreground from background, resuming or
 * holding call media as the app moves between them. Runtime permission requests use codes 1 to 5,
 * and each code has its own ToggleListener that is told the outcome.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaldator.sipcontact.SipJniWrapper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.HashMap;

public class MainActivity extends SlidingFragmentActivity {

    /**
     * One optional listener per permission request code from 1 to 5. setListener fills a slot and
     * setListenerEnabled reads it back, so any other code has no slot.
     */
    private ToggleListener listener1;
    private ToggleListener listener2;
    private ToggleListener listener3;
    private ToggleListener listener4;
    private ToggleListener listener5;

    /**
     * Stores the listener for a request code. A code outside 1 to 5 falls through the switch and
     * is dropped, and a later call with the same code replaces the earlier listener.
     */
    public void setListener(ToggleListener listener, int requestCode) {
        switch (requestCode) {
            case 1:
                listener1 = listener;
                break;
            case 2:
                listener2 = listener;
                break;
            case 3:
                listener3 = listener;
                break;
            case 4:
                listener4 = listener;
                break;
            case 5:
                listener5 = listener;
                break;
        }
    }

    /**
     * Finds the listener slot for the code and passes it the state. An unknown code or an empty
     * slot does nothing, and any exception the listener throws is swallowed so permission handling
     * carries on.
     */
    private void setListenerEnabled(int requestCode, boolean state) {
        ToggleListener selectedListener = null;
        switch (requestCode) {
            case 1:
                selectedListener = listener1;
                break;
            case 2:
                selectedListener = listener2;
                break;
            case 3:
                selectedListener = listener3;
                break;
            case 4:
                selectedListener = listener4;
                break;
            case 5:
                selectedListener = listener5;
                break;
        }
        if (selectedListener != null) {
            try {
                selectedListener.setState(state);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests the whole array as soon as one entry is not yet granted, and the answer comes back
     * through onRequestPermissionsResult with the same code. Below Android 6.0 permissions are
     * granted at install, so the loop is skipped and the listener is told false at once, the same
     * as when every permission is already held.
     */
    @SuppressLint("NewApi")
    public void requestPermissionsIfNeeded(String permission[], int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permissionToCheck : permission) {
                int permissionCheck = checkSelfPermission(permissionToCheck);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permission, requestCode);
                    return;
                }
            }
        }
        // Nothing had to be requested
        setListenerEnabled(requestCode, false);
    }

    /**
     * Reduces the grant results to one flag that is true only if the array is non-empty and every
     * entry is granted. For example, [granted, denied] counts as a denial and goes on to the
     * message choice below.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean isGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }
        if (grantResults.length > 0 && isGranted) {
            // permission was granted.
            setListenerEnabled(requestCode, true);

        } else {
            // Permission denied.
            // If the system would still show a rationale for any of these permissions, return
            // without a toast. Right after a request, a false rationale for every permission means
            // they were denied for good, and only then is the user told which permission is
            // needed.
            for (String permission : permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    return;
                }
            }
            String message = "";

            // Each code maps to a text resource naming the permission involved; codes 3 and 5
            // share the storage text.
            switch (requestCode) {
                case 1:
                    message = getString(R.string.microphone_permission);
                    break;
                case 2:
                    message = getString(R.string.telephone_permission);
                    break;
                case 3:
                    message = getString(R.string.storage_permission);
                    break;
                case 4:
                    // Code 4 expects camera at index 0 and storage at index 1. For example,
                    // [denied, denied] gives the camera-and-storage text, [denied, granted] the
                    // camera text, and [granted, denied] the storage text. An empty result, as
                    // from an interrupted request, counts as both denied.
                    if (grantResults.length == 0 || grantResults.length > 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)
                        message = getString(R.string.camera_and_storage_permission);
                    else if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        message = getString(R.string.camera_permission);
                    else
                        message = getString(R.string.storage_permission);
                    break;
                case 5:
                    message = getString(R.string.storage_permission);
                    break;
            }
            // Uses the static instance as the toast context, which is the task-root activity set
            // in onCreate.
            Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static Boolean IS_PICTURE_TAKEN = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The shorter overloads all end in the six-argument form, which defaults to the main
     * container, the push-right animation pair and a back-stack entry.
     */
    public int addFragment(BaseFragment fragment, String tag, boolean addToBackStack) {
        return addFragment(fragment, tag, R.id.container, R.anim.push_right_in, R.anim.slide_right_out, addToBackStack);
    }

    public int addFragment(BaseFragment fragment, String tag) {
        return addFragment(fragment, tag, R.id.container, R.anim.push_right_in, R.anim.slide_right_out, true);
    }

    public int addFragment(BaseFragment fragment, String tag, int containerId) {
        return addFragment(fragment, tag, containerId, R.anim.push_right_in, R.anim.slide_right_out, true);
    }

    /**
     * Adds rather than replaces, so earlier fragments stay in the container beneath the new one.
     * The back-stack entry is named after the fragment on top of the container before this add is
     * committed, so getCurrentFragment must return a non-null fragment when addToBackStack is
     * true. The same enter and exit animations are reused for popping. Returns the commit
     * identifier from the transaction.
     */
    public int addFragment(BaseFragment fragment, String tag, int containerId, int enter, int exit, boolean addToBackStack) {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.setCustomAnimations(enter, exit, enter, exit);
        fragTransaction.add(containerId, fragment, tag);
        if (addToBackStack)
            fragTransaction.addToBackStack(getCurrentFragment().getBackStackName());
        return fragTransaction.commit();
    }

    /**
     * Same as the default add, but the new screen slides in from the bottom and the old one slides
     * out the top.
     */
    public int addFragmentSlideUp(BaseFragment fragment, String tag) {
        return addFragment(fragment, tag, R.id.container, R.anim.push_in_up, R.anim.push_top_out, true);
    }

    /**
     * Set in onCreate by the task root only. finish and onDestroy check it for null before
     * stopping the service, so an instance that finished early in onCreate never stops it.
     */
    private Intent serviceIntent = null;

    /**
     * Once the service is bound, its battery monitor is started and the first screen is added
     * under the main tag. commitAllowingStateLoss is used because this callback can arrive after
     * the activity state has been saved, where a plain commit would throw.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            CSipContactService.instance.startBatteryMonitor(1);
            MainFragment fragmentA = new MainFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.container, fragmentA, AppContext.mainTag);
            ft.commitAllowingStateLoss();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    final String tag = this.getClass().getSimpleName();

    /**
     * The task-root activity, set at the start of onCreate. Static helpers such as
     * isBluetoothAudioOn read it, so they need onCreate to have run first.
     */
    public static MainActivity instance;

    boolean created = false;
    /**
     * Created on the main thread in onCreate and used to post delayed work from the menu and
     * phone-state listeners.
     */
    Handler handler = null;
    /**
     * Started by the secondary menu's open listener and cancelled by the close listener while its
     * async task is still pending or running.
     */
    private LoadTask loadTask = null;
    // Registered in onCreate and released in onDestroy, so a later copy does not find them still acting.
    private PhoneStateListener phoneStateListener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Shared with static helpers such as addFragmentToBackStack and the service-connection
     * callback, which add fragments through it.
     */
    public static FragmentManager fragmentManager;

    public static Context appContext;

    public static SharedPreferences preferences;

    public static SharedEntry firstEntry;
    public static SharedEntry secondEntry;

    /**
     * Display size in pixels, read in onCreate and read again on every configuration change, so a
     * rotation swaps the two values.
     */
    public static int screenHeight;
    public static int screenWidth;

    public static String appVersion = "";

    public static SlidingMenu slidingMenu = null;

    SecondaryMenuFragment secondaryMenuFragment = null;

    /**
     * Index into MonitorSelector.lines of the line in use, with -1 for none. Each read in this
     * class checks it against the array length before indexing.
     */
    public static int line = -1;

    /**
     * Maintained by the lifecycle callback: true while at least one activity of the app is
     * started.
     */
    public static boolean isForeground = false;

    public static ConnectionStatus xmppListener;
    public static ConnectionStatus sipListener;

    /**
     * Read by the phone-state listener and the foreground and background callbacks to decide
     * whether call audio and media need resuming or holding. onLoggedOut clears it.
     */
    public static boolean callEstablished = false;

    public static HashMap<String, String> values = new HashMap<String, String>();

    /**
     * Reports true if audio is routed to Bluetooth over either the A2DP media profile or the SCO
     * voice link. SCO is checked only when A2DP is off. The audio service is obtained through the
     * static instance.
     */
    public static boolean isBluetoothAudioOn() {
        AudioManager audioManager = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            boolean isOn = audioManager.isBluetoothA2dpOn();
            if (!isOn)
                isOn = audioManager.isBluetoothScoOn();
            return isOn;
        }
        return false;
    }

    /**
     * The preference key is the per-baby prefix followed by nUpperValueS. A missing key reads as
     * 0, so audio is paused only when a positive value has been stored for the selected id.
     */
    public static void restoreCallAudio() {
        if (preferences.getInt(AppContext.prefixFor(ContactsFragment.selectedBabyId) + "nUpperValueS", 0) > 0) {
            CSipContactService.setAudioPaused(true, ContactsFragment.selectedBabyId);
        }
    }

    /**
     * Dismisses every service notification and alert, and also reports the current baby's
     * connection as restored. Does nothing while the service has no instance.
     */
    public static void cancelAllNotifications() {

        if (CSipContactService.instance != null) {
            CSipContactService.instance.cancelForegroundNotification();
            CSipContactService.instance.cancelUpdateNotification();
            CSipContactService.instance.cancelConnectionLostNotification();
            CSipContactService.instance.dismissNoConnectionAlert();
            CSipContactService.instance.onBabyConnectionRestored(CSipContactService.instance.currentBabyId);
            CSipContactService.instance.dismissBatteryAlert();
        }
    }

    /**
     * Pushes a fresh placeholder fragment with a back-stack entry named after the given tag, so a
     * back press while a menu is open pops this entry. Any earlier placeholder is popped by tag
     * first, and the menu close listener pops it again.
     */
    public static void addFragmentToBackStack(String tag) {
        AppContext.popFragmentByTag(AppContext.placeholderTag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        ft.add(R.id.container, new PlaceholderFragment(), AppContext.placeholderTag);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Only the task root sets anything up. Any other instance still calls super.onCreate, as
     * Android requires, and then finishes at once. In the root, the static instance is set and the
     * theme is applied before super.onCreate, so the theme is in place when the window is created.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (!isTaskRoot()) {
            super.onCreate(savedInstanceState);
            finish();
        } else {

            instance = this;
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);

            getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				public void onBackStackChanged() {
					int count = getFragmentManager().getBackStackEntryCount();
					for(int i=0; i<count; i++) {
						FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(i);
						new StringBuilder().append(i).append(": ").append(entry.getName());
					}
				}
		    });

            // appVersion stays empty if the package lookup fails.
            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (handler == null)
                handler = new Handler();

            fragmentManager = getFragmentManager();

            // Same measurement as in onConfigurationChanged, taken here for the starting
            // orientation.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            screenHeight = size.y;
            screenWidth = size.x;

            // customize the SlidingMenu

            slidingMenu = SlidingMenuProvider.menu = getSlidingMenu();
            // Both sides have menus. TOUCHMODE_NONE stops swipes on the content from opening them,
            // so they open only from code.
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);


            // The left menu frame holds the contacts fragment. The right frame, set by
            // setSecondaryMenu, holds the secondary menu fragment under its own tag.
            setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame, null));

            // set the Behind View

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.menu_frame, new ContactsFragment());
            fragmentTransaction.commit();

            // set the secondary menu
            slidingMenu.setSecondaryMenu(R.layout.menu_frame_two);

            secondaryMenuFragment = new SecondaryMenuFragment();

            fragmentManager.beginTransaction().replace(R.id.menu_frame_two, new SecondaryMenuFragment(), AppContext.secondaryMenuTag).commit();

            // When the left menu opens during active monitoring, the call screen's controls are
            // hidden if its orientation is locked. Otherwise, if the contacts screen is visible
            // and has focus, the soft keyboard is hidden. In both cases a placeholder entry named
            // after the current screen is pushed, and the navigator is sent to navigation.
            slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen() {
                    Fragment callController = getFragmentManager().findFragmentByTag(AppContext.callTag);
                    Fragment contactFragment = getFragmentManager().findFragmentByTag(AppContext.contactsTag);

                    if (callController != null && CallController.monitoringActive) {
                        if (CallController.orientationLocked && CallController.screen != null) {

                            CallController.screen.setControlsVisible(false);
                        }
                    } else {
                        if (contactFragment != null && contactFragment.isVisible() && getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }

                    addFragmentToBackStack(getCurrentFragment().getBackStackName());
                    Navigator.instance.navigateTo("navigation", MainActivity.this);
                }
            });

            // Closing either menu cancels a pending or running load task and, during active
            // monitoring with a locked orientation, shows the call controls again. It then pops
            // the placeholder that was pushed when the menu opened.
            slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
                @Override
                public void onClose() {
                    if (loadTask != null && loadTask.asyncTask != null && (loadTask.asyncTask.getStatus() == AsyncTask.Status.PENDING || loadTask.asyncTask.getStatus() == AsyncTask.Status.RUNNING)) {
                        loadTask.asyncTask.cancel(true);
                    }
                    Fragment callController = getFragmentManager().findFragmentByTag(AppContext.callTag);
                    if (CallController.screen != null && callController != null && CallController.monitoringActive) {
                        if (CallController.orientationLocked)
                            CallController.screen.setControlsVisible(true);
                    }
                    AppContext.popFragmentByTag(AppContext.placeholderTag);
                }
            });

            // Opening the right menu during active monitoring, while neither the monitoring nor
            // the camera-not-found overlay exists, hides the call controls, toolbar and panel. If
            // a secondary menu fragment is current, a load task for the selected id starts 300 ms
            // later. After that a placeholder is pushed and the navigator goes to privacy.
            slidingMenu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen() {
                    Fragment callController = getFragmentManager().findFragmentByTag(AppContext.callTag);
                    if (callController != null && CallController.monitoringActive) {
                        if (MonitoringFragment.instance == null
                        		&& CameraNotFoundFragment.instance == null) {
                            if (CallController.screen != null )
                                CallController.screen.setControlsVisible(false);
                            CallController.toolbar.setVisibility(View.INVISIBLE);
                            // The selected id comes from the current line only if that index is
                            // inside the lines array. For example, with three lines, index 2 takes
                            // lines[2].jid, while -1 or 3 leaves the previous selected id in
                            // place.
                            if (MonitorSelector.getCurrentLine() >= 0 && MonitorSelector.lines.length > MonitorSelector.getCurrentLine() )
                            	ContactsFragment.selectedBabyId = MonitorSelector.lines[MonitorSelector.getCurrentLine()].jid;
                            if (MainScreenHolder.instance != null) {
                                MainScreenHolder.panel.setVisibility(View.INVISIBLE);
                            }
                            if (SecondaryMenuFragment.current != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadTask = new LoadTask(ContactsFragment.selectedBabyId);
                                    }
                                }, 300);
                            }
                        }
                    }
                    addFragmentToBackStack(getCurrentFragment().getBackStackName());
                    Navigator.instance.navigateTo("privacy", MainActivity.this);
                }
            });

            created = true;

            setContentView(R.layout.activity_main);

            appContext = getApplicationContext();
            // The service is both started and bound. Starting keeps it running after an unbind,
            // and binding delivers onServiceConnected, which adds the first screen.
            serviceIntent = new Intent(MainActivity.this, CSipContactService.class);
            startService(serviceIntent);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Each call replaces the previous stream, so the volume keys end up controlling the
            // voice-call stream.
            setVolumeControlStream(AudioManager.STREAM_RING);
            setVolumeControlStream(AudioManager.STREAM_SYSTEM);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            Thread.setDefaultUncaughtExceptionHandler(AppContext.crashHandler);
            // Private preferences shared through the static field. The lifecycle callbacks and
            // onKeyDown read the listening flag and per-baby settings from them.
            preferences = getSharedPreferences("userdetails", MODE_PRIVATE);
            AppContext.clearCache();

            TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);

            // When the phone's call state returns to idle while this app's call is established,
            // the speakerphone is switched back on one second later through the handler.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (callEstablished) {
                            try {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                        audioManager.setSpeakerphoneOn(true);
                                    }
                                }, 1000);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


            // Counts started activities across the whole application. depth goes up on each start
            // and down on each stop, never below zero, so reaching 1 marks coming to the
            // foreground and returning to 0 marks going to the background. For example, moving
            // from one activity to another starts the second before stopping the first, so depth
            // goes 1, 2, 1 and neither branch runs.
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                private int depth = 0;
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                	depth++;
                	if (depth==1) {
                		// app came to foreground

                        ScreenCleaner.clearAll();
                        isForeground = true;
                        if (CSipContactService.instance != null) {
                            CSipContactService.instance.cancelForegroundNotification();
                            CSipContactService.instance.cancelConnectionLostNotification();
                        }

                        // If logged in with a call screen but no established call and a camera
                        // present, the saved contact list is cleared and the call screen
                        // reconnects to the last logged-in user, with an empty name when none was
                        // stored. Otherwise a valid inactive line with a camera has its media
                        // taken off hold, and with an established call its audio is unpaused and
                        // the screen kept on.
                        if (CSipContactService.isLoggedIn() && CallController.screen != null) {
                            if (!callEstablished && !ContactsFragment.cameraNotFound) {
                            	if (preferences !=null ) {
	                                String lastLoginUser = preferences.getString(MainFragment.lastLoginKey, "");
	                                CSipContactService.instance.savedContactList = null;
	                                CallController.screen.connectTo(lastLoginUser);
                            	}
                            } else {
                                if (line >= 0 && MonitorSelector.lines.length > line
                                		&& MonitorSelector.lines[line] != null
                                		&& MonitorSelector.lines[line].inactive && !ContactsFragment.cameraNotFound) {
                                	if (callEstablished) {
                                        CSipContactService.setAudioPaused(false, ContactsFragment.selectedBabyId);
                                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    }
                                    SipJniWrapper.SipCommPutHoldMediaInLine(false, false);
                                }
                            }
                        }
                	}
                }

    			@Override
                public void onActivityStopped(Activity activity) {
                	if(depth>0) depth--;
                	if (depth==0) {
                		// app went to background

                    	isForeground = false;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isListening", CallController.listening);
                        editor.commit();

                        // For a valid inactive line: when listening with not all alerts enabled,
                        // the secondary menu is closed and the line is selected again. Otherwise
                        // an established call passes through restoreCallAudio and has its media
                        // put on hold, with the second hold argument true here and false on return
                        // to the foreground.
                        if (line >= 0 && MonitorSelector.lines.length > line
                        		&& MonitorSelector.lines[line]!=null
                        		&& MonitorSelector.lines[line].inactive) {

                            // The per-baby alert setting defaults to true when it was never
                            // stored.
                            boolean isAllAlertsOn = preferences.getBoolean(ContactsFragment.selectedBabyId + "isAllAlertWillShow", true);

                            if (CallController.listening && !isAllAlertsOn) {
                                if (slidingMenu.isSecondaryMenuShowing())
                                    slidingMenu.showContent();

                                MonitorSelector.select(line);

                            } else if (callEstablished){
                                restoreCallAudio();
                                SipJniWrapper.SipCommPutHoldMediaInLine(false, true);
                            }
                        }
                        // The keep-screen-on flag is cleared on every move to the background,
                        // whichever branch ran.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                	}
                }
            });

            requestIgnoreBatteryOptimization();
        }
    }

    /**
     * From Android 6.0 on, if the app is not yet exempt from battery optimization, a dialog
     * explains both answers. Its next button opens the system request screen for this package with
     * request code 6. Nothing is shown when the app is already exempt.
     */
    public void requestIgnoreBatteryOptimization() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The system action expects the target app as a package: URI.
                intent.setData(Uri.parse("package:" + packageName));

                AlertNotifier notifier = new AlertNotifier(this);
                // The dialog body is HTML, with a bold yes and no each followed by its
                // explanation.
                notifier.show(R.string.battery_optimization_no_explanation,
                        "<b>" + getString(R.string.yes_txt) + "</b> <br/> " + getString(R.string.battery_optimization_yes_explanation) + " " +
                                "<br/><br/><b>" + getString(R.string.no_txt) + "</b> <br/> " + getString(R.string.battery_optimization_no_explanation),
                        getString(R.string.battery_optimization_dialog_title),
                        getString(R.string.next), new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(intent, 6);
                            }
                        }, null, null, true, 3);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The navigator is cleared before finishing so no pending screen is opened for the
     * finished activity.
     */
    void exitApp() {
        CSipContactService.logout(false);
        Navigator.instance.activity = null;
        Navigator.instance.active = false;
        Navigator.instance.pendingScreen = null;
        finish();
    }

    /**
     * After a logout that put the login screen back: the menus close, and no line, call or
     * screen-on flag is left.
     */
    void onLoggedOut() {
        slidingMenu.showContent(true);
        MonitorSelector.select(-1);
        callEstablished = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The service is stopped only when the finishing activity is the task root and has a service
     * intent. A duplicate instance finishing inside onCreate therefore leaves the service running.
     */
    @Override
    public void finish() {
        super.finish();
        if (isTaskRoot() && serviceIntent!=null)
        	stopService(serviceIntent);
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    /**
     * Returns the topmost fragment in the main container, cast to BaseFragment. It is null when
     * the container is empty, and the cast throws if a fragment of another type is on top.
     */
    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Tells the navigator the name of the top back-stack entry. It runs only with two or more
     * entries: for example, 3 entries give lastIndex 2 and entry 2's name, while a single entry
     * gives lastIndex 0 and nothing happens.
     */
    public void notifyTopBackStackEntry() {
        int lastIndex = getFragmentManager().getBackStackEntryCount() - 1;
        FragmentManager.BackStackEntry lastBackStackEntry;
        if (lastIndex > 0) {
            lastBackStackEntry = getFragmentManager().getBackStackEntryAt(lastIndex);
            Navigator.instance.navigateTo(lastBackStackEntry.getName(), this);
        }
    }

    /**
     * On the contact list, settings, policy and status screens, back does nothing in this method.
     */
    @Override
    public void onBackPressed() {

        boolean hasPopUp = false;

        int entryCount = getFragmentManager().getBackStackEntryCount();

        if (getCurrentFragment() instanceof ContactListFragment || getCurrentFragment() instanceof SettingsFragment || getCurrentFragment() instanceof PolicyFragment || getCurrentFragment() instanceof StatusFragment) {
            hasPopUp = true;
        }

        if (!hasPopUp) {
            // With back-stack entries, the navigator is told the top entry and one entry is
            // popped. If the left menu is showing, the monitoring screens are reopened first.
            if (entryCount > 0) {
                notifyTopBackStackEntry();
                if (slidingMenu.isMenuShowing()) {
                    openMonitoringScreens();
                } else {
                    boolean isInSetting = false;
                    if ((getCurrentFragment() instanceof SettingsDetailFragment) || (getCurrentFragment() instanceof SettingsEditFragment) || (getCurrentFragment() instanceof SettingsInfoFragment) || (getCurrentFragment() instanceof SettingsOptionFragment) || (getCurrentFragment() instanceof SettingsListFragment)) {
                        isInSetting = true;
                    }
                    // From a settings sub-screen the menu is reopened and this pop is added to the
                    // one below, so two entries are popped in all.
                    if (isInSetting) {
                        slidingMenu.showMenu(true);
                        getFragmentManager().popBackStack();
                    }
                }
                getFragmentManager().popBackStack();
            } else {
                // With an empty back stack, a monitoring screen first closes its open panel and
                // otherwise asks before exiting. The main screen exits at once, and any other
                // screen opens the left menu.
                boolean isMonitorScreen = false;
                if (getCurrentFragment() instanceof CallController || getCurrentFragment() instanceof MonitorViewFragment) {
                    isMonitorScreen = true;
                }
                if (isMonitorScreen) {
                    // The panel counts as open when its y equals openY. It then animates to
                    // closedY over 300 ms, and the listener handles the end of the close.
                    if (MainScreenHolder.panel.getY() == MainScreenHolder.instance.openY) {
                        // slide the open panel closed
                        MainScreenHolder holder = MainScreenHolder.instance;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(MainScreenHolder.panel, "y", new float[]{holder.openY, holder.closedY});
                        animator.addListener(new MainScreenHolder.PanelClosedListener(holder));
                        animator.setDuration(300L);
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.start();
                    } else {
                        AlertNotifier notifier = new AlertNotifier(this);
                        notifier.show(R.string.do_you_want_to_exit, getString(R.string.OK), new Runnable() {
                            @Override
                            public void run() {
                                exitApp();
                            }
                        }, getString(R.string.cancel), null);
                    }
                } else if (getCurrentFragment() instanceof MainFragment) {
                    exitApp();
                } else {
                    slidingMenu.showMenu(true);
                }
            }
        }
    }

    /**
     * A volume key, while a line is selected on the call screen and the saved listening flag is
     * true, turns the flag off, shows the listening-on icon and sets the wave volume to 50. The
     * key event is still passed to super, so the normal volume change happens too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (CallController.screen != null && MonitorSelector.getCurrentLine() >= 0 && preferences.getBoolean("isListening", false)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isListening", false);
                editor.commit();
                CallController.screen.listeningIcon.setImageResource(R.drawable.ic_listening_on);
                SipJniWrapper.SipCommPutWaveVolume(50);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    /**
     * Only the task root releases the shared state. A duplicate instance that finished in onCreate
     * never registered the listener, callbacks or service. The service is unbound before it is
     * stopped, and the alarm is cancelled only while the service has an instance.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (isTaskRoot()) {
        	if(CSipContactService.instance !=null)
        		MyAlarmManager.getInstance().cancelAlarm();
            AppContext.releaseResources();
            AppContext.releaseMonitors();
            ScreenCleaner.clearAll();
            cancelAllNotifications();
            AppContext.clearCache();
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            if (serviceConnection!=null)
            	unbindService(serviceConnection);
            if (serviceIntent!=null)
            	stopService(serviceIntent);
        }
    }

    /**
     * Closes the menus and returns to monitoring. The activity tracker is reset and made inactive,
     * the menu screens are removed by tag, and an overlay with a monitoring back-stack entry is
     * added to the upper layout. In monitoring mode that overlay is the monitoring fragment;
     * otherwise it is the camera-not-found fragment, and only when no camera was found. Each
     * overlay is added only if it does not already exist. This method needs CallController.screen
     * to be set.
     */
    public void openMonitoringScreens() {
        slidingMenu.showContent(true);
        CallController.monitoringActive = true;
        CallController.screen.activityTracker.reset();
        CallController.screen.activityTracker.active = false;
        AppContext.removeFragment(AppContext.contactsTag);
        AppContext.removeFragment(AppContext.settingsTag);
        AppContext.removeFragment(AppContext.privacyTag);
        AppContext.removeFragment(AppContext.statusTag);
        AppContext.removeFragment(AppContext.lullabyTag);

        if (ContactsFragment.monitoringMode) {
            if (MonitoringFragment.instance == null) {
                Fragment fragment = new MonitoringFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.layoutUp, fragment, AppContext.monitoringTag);
                ft.addToBackStack("monitoring");
                ft.commit();
            }
        } else {
            if (ContactsFragment.cameraNotFound) {
            	if (CameraNotFoundFragment.instance == null){
            		CameraNotFoundFragment fragment = new CameraNotFoundFragment();
            		FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.layoutUp, fragment, AppContext.cameraNotFoundTag);
                    ft.addToBackStack("monitoring");
                    ft.commit();
            	}
            }
        }
        // With a locked orientation, rotation is freed again and the controls and overlay are
        // shown.
        if (CallController.orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            CallController.screen.setControlsVisible(true);
            CallController.screen.setOverlayVisible(true);
        }
    }

    @Override
	public void onLowMemory() {
		super.onLowMemory();
	}

    /**
     * On a rotation or other configuration change, any open menu is closed and the stored display
     * size is refreshed before super runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        }

        if (SlidingMenuProvider.menu.isSecondaryMenuShowing()) {
            SlidingMenuProvider.menu.showContent(true);
        }
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenHeight = point.y;
        screenWidth = point.x;
        super.onConfigurationChanged(newConfig);

    }

}
