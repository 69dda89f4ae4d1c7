/*
 * Runs the app under Robolectric as a scripted session. run() prepares the environment, builds the
 * start intent from system properties, starts the screen, replays the steps and prints the final
 * screen. start, startService and settle share the activities list, the services map and the
 * answered set. settle loops the main looper until it is idle and no service waits, then grants
 * permission requests and follows started intents into the app, so one step may open a chain of
 * screens. front() picks the newest live screen, which the steps and show act on.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.StandInBackend;

import com.facebook.soloader.SoLoader;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tuya.smart.home.sdk.PairingMonitor;
import com.zaldator.sipcontact.HostMedia;
import com.zaldator.sipcontact.MonitorNetwork;
import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.XmppJniWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's host, started by start.sh: runs an activity (by default the manifest's launcher) under
 * the manifest's application, starts the activities and services that the app asks for, lets the
 * main looper run (with the host's media: HostMedia), then prints what the screen shows and writes a PNG of it to target/screens/.
 * System properties: activity (class name, or .Name in the app's package; a fragment is shown in a
 * plain activity, an android.app.Fragment over the launcher's screens), extras (its intent's extras: S.name=text;i.name=number;B.name=true), steps (';' separated:
 * click:ID, text:ID=VALUE, key:CODE, back, wait:MS, shot:NAME, monitor:ID.FIELD=VALUE to change a
 * stand-in monitor's state so that it reports, e.g. monitor:nursery.TEMPERATURE=25 or
 * monitor:nursery.online=false, and monitor:drop to drop the connection to the monitor service,
 * out of reach until network:on, the network coming back; item:TEXT, a tap on the list row
 * showing TEXT; menu, the left sliding menu opens; broadcast:ACTION, the system sends it;
 * battery:PERCENT, the phone's battery level (the system's sticky battery broadcast);
 * task:remove, the user swipes the app's task away; background and foreground, the user leaves
 * the app and comes back; sleep:MS, real time passes with the looper running, for the app's
 * java.util.Timer tasks and the stand-in monitor's video; swipe:ID, row:ID=N; and for the start:
 * extra:KEY=VALUE, qualifiers:Q).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Read relative to the working directory, so the host must run from the project's root.
	 */
	static final String MANIFEST = "src/main/AndroidManifest.xml";

	/**
	 * Every started screen's controller, in start order; front() and the shutdown loop in run()
	 * walk it from the end.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Permission requests already granted. The shadow keeps returning the last request, so this
	 * set makes settle answer each one only once.
	 */
	private final Set<Object> answered = new HashSet<>();
	/**
	 * One controller per service component, so a repeated start reaches the service already
	 * created.
	 */
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

	@Test
	public void run() throws Exception {
		HostMedia.install();
		// the system's alarms go off when their time comes
		ShadowAlarmManager.setAutoSchedule(true);
		// Fresco's native loader is off under the host (no device libraries)
		SoLoader.setInTestMode();
		// the phone is on the Wi-Fi network of the stand-in's monitor
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The network's name comes from PairingMonitor.ssid, so screens that read the current
		// Wi-Fi see the monitor's network.
		shadowOf(wifi).setSSID(PairingMonitor.ssid);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(wifi);
		// the app's backend is the stand-in's: its address is the app's setting
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("serviceUrl", StandInBackend.start()).commit();
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			name = launcher();
		}
		// extras in the platform's intent-URI form, e.g. S.url=http://localhost/help;i.count=2
		String extras = System.getProperty("extras", "");
		// Wraps the extras property in intent URI syntax: "S.url=x" becomes "#Intent;S.url=x;end",
		// and an empty property gives "#Intent;end", an intent with no extras.
		Intent intent = Intent.parseUri("#Intent;" + (extras.isEmpty() ? "" : extras + ";") + "end", 0);
		intent.setClassName(RuntimeEnvironment.getApplication(), qualified(name));
		for (String step : System.getProperty("steps", "").split(";")) {
			// For a step without a colon, indexOf returns -1, so arg is the whole step.
			String arg = step.substring(step.indexOf(':') + 1).trim();
			// Qualifiers must be set before the screen is built, which is why this first pass over
			// the steps runs before start.
			if (step.trim().startsWith("qualifiers:")) {
				// the device the app runs on, e.g. a tablet held in landscape: large-land
				RuntimeEnvironment.setQualifiers(arg);
			} else if (step.trim().startsWith("extra:")) {
				// the start intent's extras (a fragment's arguments): true and false are booleans,
				// whole numbers ints, anything else a string
				String[] pair = arg.split("=", 2);
				// The key goes through qualified, so extra:.flag=true stores the boolean under the
				// app's package name followed by ".flag". A number outside int range still matches
				// the pattern and makes parseInt throw.
				if (pair[1].matches("true|false")) {
					intent.putExtra(qualified(pair[0]), Boolean.parseBoolean(pair[1]));
				} else if (pair[1].matches("-?\\d+")) {
					intent.putExtra(qualified(pair[0]), Integer.parseInt(pair[1]));
				} else {
					intent.putExtra(qualified(pair[0]), pair[1]);
				}
			}
		}
		start(intent);
		// The second pass runs all steps in order, skipping empty ones; qualifiers and extra steps
		// do nothing here.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				step(step.trim());
			}
		}
		show("screen");
		// Screens are torn down newest first, each through pause, stop and destroy.
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).pause().stop().destroy();
		}
	}

	/** Runs one user step, then lets the app react. */
	private void step(String step) throws Exception {
		System.out.println("== " + step);
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		// The front screen is taken once, before the step, so a screen the step opens is not the
		// one the later branches use.
		Activity activity = front();
		if (step.startsWith("click:")) {
			find(arg).performClick();
		} else if (step.startsWith("text:")) {
			String[] pair = arg.split("=", 2);
			((EditText) find(pair[0])).setText(pair.length > 1 ? pair[1] : "");
		} else if (step.startsWith("key:")) {
			int code = Integer.parseInt(arg);
			// A key press is sent as a down event followed by an up event with the same code.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (step.equals("back")) {
			// A showing dialog takes the back press before the screen does.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.onBackPressed();
			} else {
				activity.onBackPressed();
			}
		} else if (step.startsWith("row:")) {
			// a tap on the list's row at that position
			String[] pair = arg.split("=", 2);
			AbsListView list = (AbsListView) find(pair[0]);
			int position = Integer.parseInt(pair[1]);
			// getView builds a fresh row from the adapter, not the one on screen. If the row has
			// no click handler of its own, performClick returns false and the list's item click
			// runs with the adapter's id.
			View row = list.getAdapter().getView(position, null, list);
			if (!row.performClick()) {
				list.performItemClick(row, position, list.getAdapter().getItemId(position));
			}
		} else if (step.startsWith("swipe:")) {
			swipe(find(arg));
		} else if (step.startsWith("qualifiers:") || step.startsWith("extra:")) {
			// applied to the start
		} else if (step.startsWith("wait:")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
		} else if (step.equals("monitor:drop")) {
			MonitorNetwork.dropConnection();
		} else if (step.startsWith("monitor:")) {
			// "nursery.TEMPERATURE=25" splits on '.' and '=' into nursery, TEMPERATURE and 25. The
			// limit of 3 keeps later dots inside the value, as in "a.B=2.5".
			String[] part = arg.split("[.=]", 3);
			MonitorNetwork.set(part[0], part[1], part[2]);
		} else if (step.equals("network:on")) {
			MonitorNetwork.restoreConnection();
			// Every network callback the app registered hears onAvailable with the active network,
			// as it would when the network comes back.
			ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
				callback.onAvailable(connectivity.getActiveNetwork());
			}
		} else if (step.startsWith("battery:")) {
			// the phone's battery level in percent, as the system's sticky battery broadcast tells it
			RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(arg)).putExtra(BatteryManager.EXTRA_SCALE, 100));
		} else if (step.startsWith("broadcast:")) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(arg));
		} else if (step.equals("task:remove")) {
			for (ServiceController<? extends Service> service : services.values()) {
				// Every created service hears onTaskRemoved, with the intent of the front screen.
				service.get().onTaskRemoved(activity.getIntent());
			}
		} else if (step.startsWith("item:")) {
			View row = text(activity.getWindow().getDecorView(), arg);
			// Climbs from the matching text to the ancestor whose parent is an AdapterView, that
			// is the row itself. Only visible views are searched, and the first match in
			// depth-first order wins.
			while (row != null && !(row.getParent() instanceof AdapterView)) {
				row = (View) row.getParent();
			}
			if (row == null) {
				throw new IllegalArgumentException("no list row " + arg);
			}
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else if (step.equals("menu")) {
			// find returns null when the window holds no SlidingMenu, and the call then throws a
			// NullPointerException.
			find(activity.getWindow().getDecorView(), SlidingMenu.class).showMenu(true);
		} else if (step.equals("background")) {
			for (ActivityController<? extends Activity> controller : activities) {
				// Every screen in the list, not only the front one, is paused and stopped;
				// foreground restarts and resumes all of them.
				controller.pause().stop();
			}
		} else if (step.equals("foreground")) {
			for (ActivityController<? extends Activity> controller : activities) {
				controller.restart().resume();
			}
		} else if (step.startsWith("sleep:")) {
			// Sleeps in slices of at most 100 ms, moving the looper clock forward by the same
			// slice after each. Work on other threads and posted work thus advance together:
			// sleep:250 runs slices of 100, 100 and 50.
			for (long left = Long.parseLong(arg); left > 0; left -= 100) {
				Thread.sleep(Math.min(100, left));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
			}
		} else if (step.startsWith("shot:")) {
			show(arg);
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		// Every step, including a failed lookup's earlier work, ends with the looper run out and
		// new screens and services started.
		settle();
	}

	/** Finds a view by its id name in the showing dialog, else in the front activity. */
	private View find(String idName) {
		// An app id is tried first, then a framework id. If neither exists, id stays 0, the
		// lookups find nothing and the method throws.
		int id = RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) {
			// a framework view, such as a dialog's button1
			id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog is searched before the front screen, so an id used in both resolves to
		// the dialog's view.
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (view == null) {
			view = front().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName);
		}
		return view;
	}

	/**
	 * Depth-first search that returns the first view of the type, the given view itself included.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown TextView with this text. */
	private static View text(View view, String text) {
		// An invisible or gone view hides its whole subtree, so hidden rows cannot be tapped by
		// text.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A new fragment, made by its class's own newInstance() where it has one. */
	private static Object create(Class<?> cls) throws Exception {
		try {
			// getMethod finds only a public newInstance, and invoke(null) requires it to be
			// static; without one, the public or private no-argument constructor is used.
			return cls.getMethod("newInstance").invoke(null);
		} catch (NoSuchMethodException e) {
			return cls.getDeclaredConstructor().newInstance();
		}
	}

	/** A finger drags across the view from right to left, as to turn a page. */
	private static void swipe(View view) {
		// once what moves has come to rest
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float y = at[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		View root = view.getRootView();
		// The finger lands at 90% of the view's width, moves in ten steps of 8% each 10 ms apart,
		// reaching 10% at step ten, and lifts there at 110 ms. For a width of 480 that runs from
		// 432 to 48 past the view's left edge.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, at[0] + view.getWidth() * (0.9f - 0.08f * i), y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.1f, y, 0));
		// A second wait lets any fling or page change that the swipe started come to rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private Activity front() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			// The newest screen that is neither finishing nor destroyed; if every screen is, the
			// newest is returned anyway, and with no screen at all the call throws.
			Activity activity = activities.get(i).get();
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				return activity;
			}
		}
		return activities.get(activities.size() - 1).get();
	}

	private void start(Intent intent) throws Exception {
		Class<?> named = Class.forName(intent.getComponent().getClassName());
		if (Fragment.class.isAssignableFrom(named)) {
			// a fragment that nothing in the app hosts: shown in a plain activity
			System.out.println("== fragment " + named.getName());
			// Support fragments are made by their no-argument constructor and receive no arguments
			// from the intent.
			ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
			activities.add(host);
			host.get().getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, (Fragment) named.getDeclaredConstructor().newInstance()).commitNow();
			settle();
			return;
		}
		if (android.app.Fragment.class.isAssignableFrom(named)) {
			// a screen of the launcher activity that nothing in the app opens: added over its
			// screens, in its container
			Intent launcher = new Intent();
			launcher.setClassName(RuntimeEnvironment.getApplication(), qualified(launcher()));
			// Starting the launcher settles on its own, so its screens are in place before the
			// fragment goes over them.
			start(launcher);
			Activity activity = front();
			// A launcher without a view named container gets the fragment in its content area
			// instead.
			int id = activity.getResources().getIdentifier("container", "id", activity.getPackageName());
			System.out.println("== fragment " + named.getName());
			android.app.Fragment fragment = (android.app.Fragment) create(named);
			if (intent.getExtras() != null) {
				fragment.setArguments(intent.getExtras());
			}
			activity.getFragmentManager().beginTransaction()
					.add(activity.findViewById(id) != null ? id : android.R.id.content, fragment, named.getSimpleName())
					.addToBackStack(null).commit();
			settle();
			return;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) named;
		System.out.println("== start " + cls.getName());
		// Only create runs here; the services that onCreate started are created before start and
		// resume, so their bindings are in place when the looper delivers them.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
		activities.add(controller);
		// the services that onCreate started run before the looper delivers its bindings
		startServices();
		controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		settle();
	}

	/** Lets the main looper run and does the host's part for what the app started meanwhile. */
	private void settle() throws Exception {
		// Each round runs the monitor network, the looper, then the network again for replies. The
		// loop repeats while the looper still has tasks or a service was started, and the
		// non-short-circuit | makes startServices run in every round.
		do {
			MonitorNetwork.idle();
			shadowOf(Looper.getMainLooper()).idle();
			// the stand-in's answers to what the app sent meanwhile
			MonitorNetwork.idle();
		} while (!shadowOf(Looper.getMainLooper()).isIdle() | startServices());
		for (int i = 0; i < activities.size(); i++) {
			// the user allows what the app asks for
			ShadowActivity.PermissionsRequest request = shadowOf(activities.get(i).get()).getLastRequestedPermission();
			// add returns false for a request already answered, so each request is granted once.
			if (request != null && answered.add(request)) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
				// A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
				// permission is reported granted.
				int[] grants = new int[request.requestedPermissions.length];
				activities.get(i).get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
			}
			// Each screen gives up one started intent per pass. Because start(next) settles again,
			// later intents from the same screen are picked up by that nested pass.
			Intent next = shadowOf(activities.get(i).get()).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				// the system picks the app's page for an intent without a named one
				android.content.pm.ResolveInfo page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
				// An implicit intent that no screen of the app resolves is only printed and stays
				// unstarted.
				if (page != null) {
					next.setClassName(page.activityInfo.packageName, page.activityInfo.name);
				} else {
					System.out.println("== no page for " + next);
				}
			}
			// Only intents for the app's own package are started, so the chooser and other apps'
			// screens stay unopened.
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				start(next);
			}
		}
		// The media hook is attached to the front window after every settle, so a screen opened by
		// the step also gets it.
		HostMedia.attach(front().getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean startServices() throws Exception {
		Intent service;
		boolean started = false;
		// Drains every service start the app has asked for so far, including ones made while
		// earlier services were starting.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			startService(service);
			started = true;
		}
		return started;
	}

	/**
	 * Creates a started service once and hands it each start. A later bind of the same intent
	 * gets the running service's binder.
	 */
	private void startService(Intent intent) throws Exception {
		ComponentName component = intent.getComponent();
		if (component == null) {
			// An implicit service intent has no component, so it is skipped.
			return;
		}
		ServiceController<? extends Service> controller = services.get(component);
		if (controller == null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
			System.out.println("== service " + cls.getName());
			controller = Robolectric.buildService(cls, intent).create();
			services.put(component, controller);
			// onBind is called once, at creation, and its binder is registered so that a later
			// bindService with an equal intent gets this component and binder.
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
					intent, component, controller.get().onBind(intent));
		}
		// Every start is delivered with flags 0 and start id 1.
		controller.withIntent(intent).startCommand(0, 1);
		if (controller.get() instanceof IntentService) {
			// its work runs on its own thread: wait for it
			shadowOf((Looper) ReflectionHelpers.getField(controller.get(), "mServiceLooper")).idle();
		}
	}

	/** Prints the visible texts and view ids of the front window and writes its PNG. */
	private void show(String name) throws Exception {
		Activity activity = front();
		View root = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog is printed before its screen, and the PNG shows the dialog's window
		// instead of the screen's.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog over " + activity.getClass().getSimpleName());
			print(dialog.getWindow().getDecorView(), "");
		}
		System.out.println("-- " + activity.getClass().getName() + (activity.isFinishing() ? " (closed)" : ""));
		print(root, "");
		// One line reports the XMPP login state, the SIP registration, and whether the app's own
		// process was killed.
		System.out.println("-- native stack: XMPP " + (XmppJniWrapper.XmppCommIsLoggedIn() ? "logged in" : "logged out")
				+ ", SIP " + (SipJniWrapper.SipCommIsRegistered() ? "registered" : "not registered")
				+ (ShadowProcess.wasKilled(android.os.Process.myPid()) ? "; the app's process was killed" : ""));
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		if (shadowOf(alarms).peekNextScheduledAlarm() != null) {
			// The time left is the alarm's trigger time minus elapsedRealtime; an alarm already
			// due shows zero or a negative number.
			System.out.println("-- next alarm in " + (shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs()
					- android.os.SystemClock.elapsedRealtime()) + " ms");
		}
		// The SIP call line appears only while a call URI is set.
		if (!SipJniWrapper.SipCommGetCallURI().isEmpty()) {
			System.out.println("-- SIP call to " + SipJniWrapper.SipCommGetCallURI() + ", playback volume "
					+ SipJniWrapper.SipCommGetWaveVolume());
		}
		if (HostMedia.decoded > 0) {
			System.out.println("-- video: " + HostMedia.decoded + " frames decoded");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			draw(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-- png: " + png.getAbsolutePath());
	}

	static Bitmap draw(View root) {
		// Always 480 by 800 pixels, whatever the qualifiers. The view is measured exactly, laid
		// out and drawn into an ARGB_8888 bitmap.
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are left out together with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				// The resource name is printed when it exists; an id with no entry name throws,
				// and the raw number is printed instead.
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		// A fully transparent view is still printed, but marked.
		if (view.getAlpha() == 0) {
			line.append(" (transparent)");
		}
		if (view instanceof android.webkit.WebView) {
			line.append(" page: ").append(((android.webkit.WebView) view).getUrl());
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	static String qualified(String name) {
		// ".ui.Main" becomes the app's package name followed by ".ui.Main"; a name without a
		// leading dot is returned as is.
		return name.startsWith(".") ? RuntimeEnvironment.getApplication().getPackageName() + name : name;
	}

	/** The activity with the MAIN/LAUNCHER intent filter in the manifest. */
	static String launcher() throws Exception {
		// Activities are searched in document order, and the first one with a LAUNCHER category
		// wins. Its android:name is returned as written, possibly with a leading dot, which
		// qualified expands.
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(MANIFEST)).getDocumentElement();
		NodeList list = manifest.getElementsByTagName("activity");
		for (int i = 0; i < list.getLength(); i++) {
			Element activity = (Element) list.item(i);
			NodeList categories = activity.getElementsByTagName("category");
			for (int j = 0; j < categories.getLength(); j++) {
				if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
					return activity.getAttribute("android:name");
				}
			}
		}
		throw new IllegalStateException("no launcher activity in " + MANIFEST);
	}
}
