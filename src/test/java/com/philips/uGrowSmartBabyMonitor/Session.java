package com.philips.uGrowSmartBabyMonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zaldator.sipcontact.MonitorNetwork;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher and the monitor service it starts, run against the stand-in monitor service for the tests that log in. */
class Session {
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<MainActivity> controller;
	ServiceController<CSipContactService> service;
	MainActivity activity;

	MainActivity start() {
		// keepLoggedIn is static and is cleared before each activity is built.
		CSipContactService.keepLoggedIn = false;
		controller = Robolectric.buildActivity(MainActivity.class).create();
		// The service is built from the intent the activity's create recorded; only its onCreate
		// runs here.
		service = Robolectric.buildService(CSipContactService.class, shadowOf(app).getNextStartedService()).create();
		controller.start().postCreate(null).resume().visible();
		activity = controller.get();
		settle();
		return activity;
	}

	void stop() {
		CSipContactService.sipHandler.hangUp();
		MonitorNetwork.idle();
		controller.pause().stop().destroy();
		service.destroy();
	}

	/** Runs the stand-in's events and answers, the main looper and the LOGIN/LOGOUT commands until all is done. */
	void settle() {
		Intent intent;
		do {
			MonitorNetwork.idle();
			shadowOf(Looper.getMainLooper()).idle();
			MonitorNetwork.idle();
			// One recorded service start is taken per round; SimpleIntentService intents are
			// handled here on the test thread, and any other intent is dropped.
			intent = shadowOf(app).getNextStartedService();
			if (intent != null && intent.getComponent().getClassName().equals(SimpleIntentService.class.getName())) {
				new SimpleIntentService().onHandleIntent(intent);
			}
		} while (intent != null || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	void later(Duration time) {
		// Advances the looper's clock so delayed work falls due, then settles everything it set
		// off.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		settle();
	}

	/** The alert dialog that shows, or null. */
	static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Clicks the view in the dialog that shows, else in the activity. */
	void click(int id) {
		// Looks in the showing dialog first, so ids such as android.R.id.button1 reach the
		// dialog's buttons; otherwise the activity's view is clicked.
		View view = dialog() != null ? dialog().findViewById(id) : null;
		(view != null ? view : activity.findViewById(id)).performClick();
		settle();
	}

	void logIn(String name, String password) {
		((EditText) activity.findViewById(R.id.loginName)).setText(name);
		((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
		click(R.id.loginButton);
	}

	/** Taps the row of the menu's list that holds the text. */
	static void tapRow(String text) {
		// The row index serves as both position and id for the item click.
		int row = ContactsFragment.indexOf(text);
		ContactsFragment.instance.listView.performItemClick(null, row, row);
	}

	/** The bar's menu button opens the menu, where the monitor's row is tapped. */
	void pick(String jid) {
		click(R.id.menuButton);
		tapRow(jid);
		settle();
	}
}
