package com.zaldator.sipcontact;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the monitor service that the native SIP/XMPP stack reaches (its servers and the
 * monitors behind them); nothing is contacted. The accounts, their passwords and monitors come from
 * a setting file, stubs/monitor-service.properties (another with -Dmonitor.service.setting=PATH).
 * The stack's events reach the app on the stand-in's own thread, as from the native stack.
 * Callers (the start runner, tests) drive it with set, dropConnection, restoreConnection, state
 * and idle.
 */
@DoNotInstrument
public final class MonitorNetwork {
	static final String SETTING = "stubs/monitor-service.properties";
	private static final ScheduledThreadPoolExecutor thread = new ScheduledThreadPoolExecutor(1, r -> {
		Thread t = new Thread(r, "native-stack");
		t.setDaemon(true);
		return t;
	});
	private static final Map<String, StandInMonitor> monitors = new LinkedHashMap<>();
	private static Properties setting;
	private static Throwable failure;
	private static volatile boolean reachable;

	static {
		reset();
	}

	/** Reloads the setting and drops the events not yet raised. */
	public static synchronized void reset() {
		thread.getQueue().clear();
		failure = null;
		reachable = true;
		setting = new Properties();
		String path = System.getProperty("monitor.service.setting", SETTING);
		try (Reader in = new FileReader(path)) {
			setting.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException("monitor service setting " + path, e);
		}
		monitors.clear();
		for (String key : setting.stringPropertyNames()) {
			if (key.startsWith("monitor.") && key.endsWith(".jid")) {
				String id = key.substring(8, key.length() - 4);
				monitors.put(id, new StandInMonitor(id, setting));
			}
		}
	}

	/**
	 * 0 when the service is within reach and the account exists, is enabled and the password
	 * matches; else the login error code.
	 */
	static synchronized int check(String user, String password) {
		if (!reachable) {
			return 1; // time-out
		}
		String account = "account." + name(user) + ".";
		if (setting.getProperty(account + "password") == null) {
			return 2; // account not found
		}
		if (Boolean.parseBoolean(setting.getProperty(account + "disabled"))) {
			return 4; // account disabled
		}
		return setting.getProperty(account + "password").equals(password) ? 0 : 3; // 3: bad password
	}

	/** The user's monitors (the roster); empty for no user. */
	static synchronized List<StandInMonitor> roster(String user) {
		List<StandInMonitor> list = new ArrayList<>();
		for (String id : setting.getProperty("account." + name(user) + ".monitors", "").split(",")) {
			if (monitors.containsKey(id.trim())) {
				list.add(monitors.get(id.trim()));
			}
		}
		return list;
	}

	/** The user's monitor with this JID (bare, or full with a resource), or null. */
	static StandInMonitor find(String user, String jid) {
		for (StandInMonitor monitor : roster(user)) {
			if (jid != null && monitor.jid.equals(jid.split("/")[0])) {
				return monitor;
			}
		}
		return null;
	}

	/** An account's name is the user name's local part, in any case (as XMPP compares them). */
	private static String name(String user) {
		return user == null ? "" : user.split("@")[0].toLowerCase();
	}

	/** Runs a task on the stand-in's thread after the given delay. */
	static ScheduledFuture<?> post(long delayMs, Runnable task) {
		return thread.schedule(guard(task), delayMs, TimeUnit.MILLISECONDS);
	}

	/** Runs a task on the stand-in's thread every periodMs until cancelled (idle does not wait for it). */
	static ScheduledFuture<?> repeat(long periodMs, Runnable task) {
		return thread.scheduleAtFixedRate(guard(task), periodMs, periodMs, TimeUnit.MILLISECONDS);
	}

	private static Runnable guard(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (Throwable e) {
				e.printStackTrace();
				failure = failure == null ? e : failure;
			}
		};
	}

	static void post(Runnable task) {
		post(0, task);
	}

	/** On the stand-in's thread: a monitor's report lines reach the app as one chat message. */
	static void deliver(StandInMonitor monitor, List<String> lines) {
		if (!lines.isEmpty() && monitor.online && ShadowXmppJniWrapper.has(monitor)) {
			XmppJniWrapper.XmppCommOnChatMessage(-1, monitor.jid + "/monitor", String.join("\n", lines), "");
		}
	}

	/**
	 * Changes a monitor's state (by id in the setting or by JID), and the monitor reports it, e.g.
	 * set("nursery", "TEMPERATURE", "25") or ("nursery", "SOUND", "80"); the field "online" changes
	 * its presence instead, and "false" is the monitor's loss (its calls end with 408).
	 */
	public static void set(String monitor, String field, String value) {
		StandInMonitor m = monitor(monitor);
		if (field.equals("online")) {
			m.online = Boolean.parseBoolean(value);
			post(() -> {
				if (!m.online) {
					StandInCall.lost(m);
				}
				if (ShadowXmppJniWrapper.has(m)) {
					XmppJniWrapper.XmppCommOnUpdateContactState(m.jid, m.online ? "online" : "offline");
				}
			});
		} else {
			m.state.put(field, value);
			post(() -> deliver(m, Arrays.asList(StandInMonitor.PREFIX + ":2:" + field + ":" + value)));
		}
	}

	/** A monitor's state field (e.g. NIGHTLIGHT_SETTINGS, PAUSE_SENDING_AUDIO), or null. */
	public static String state(String monitor, String field) {
		return monitor(monitor).state.get(field);
	}

	private static StandInMonitor monitor(String monitor) {
		return monitors.containsKey(monitor) ? monitors.get(monitor) : monitors.values().stream()
				.filter(m -> m.jid.equals(monitor)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("no monitor " + monitor + " in the setting"));
	}

	/**
	 * The connection to the service drops: both stacks report it and are logged out, and logins
	 * time out until restoreConnection.
	 */
	public static void dropConnection() {
		reachable = false;
		post(() -> {
			ShadowXmppJniWrapper.lose();
			ShadowSipJniWrapper.lose();
		});
	}

	/** The service is within reach again (the network is back). */
	public static void restoreConnection() {
		reachable = true;
	}

	/**
	 * Waits until the stand-in has raised every event it has queued (delayed ones too, repeating
	 * ones not), and rethrows the first exception the app threw from one.
	 */
	public static void idle() {
		try {
			do {
				Thread.sleep(5);
				thread.submit(() -> {}).get();
			} while (thread.getQueue().stream().anyMatch(r -> !((RunnableScheduledFuture<?>) r).isPeriodic()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (failure != null) {
			Throwable e = failure;
			failure = null;
			throw new IllegalStateException("the app failed on an event of the native stack", e);
		}
	}
}
