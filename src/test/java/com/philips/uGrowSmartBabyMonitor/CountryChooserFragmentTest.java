/*
 * Drives CountryChooserFragment inside the real MainActivity. A row tap opens that country's terms
 * or privacy text: on a phone as a full fragment tagged AppContext.privacyTag, on a large screen
 * as a dialog tagged tagPolicyDialog. Every action is followed by idling the main looper, so
 * fragment transactions and posted work finish before anything is asserted. The policyType
 * argument 1 switches the chooser from terms to privacy text.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CountryChooserFragmentTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private FragmentManager fm;
	private ListView list;

	/** The main screen as the host starts it, with the chooser added over its login screen. */
	@Before
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		// Creating MainActivity starts CSipContactService. The test builds that service from the
		// started intent and runs its start command before the rest of the activity lifecycle.
		Robolectric.buildService(CSipContactService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		controller.start().postCreate(null).resume().visible();
		// Lets work posted during start-up finish before any fragment is added.
		idle();
		activity = controller.get();
		fm = activity.getFragmentManager();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private void open(CountryChooserFragment chooser) {
		// The tagChooser tag is what the last step of the first test looks up to see the chooser
		// removed.
		activity.addFragment(chooser, "tagChooser");
		idle();
		list = activity.findViewById(R.id.listViewCountryNames);
	}

	private void tapRow(int position) {
		// Gets a fresh row view from the adapter and clicks it, so the tap goes through the row
		// view's own listener, not the ListView's item-click path.
		list.getAdapter().getView(position, null, list).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The policy text shown is the one of that resource. */
	private void assertPolicy(int expected, View root) {
		// Compares plain text as Html.fromHtml renders the resource, so markup in the string does
		// not affect the result.
		assertEquals(Html.fromHtml(activity.getString(expected)).toString(),
				((TextView) root.findViewById(R.id.textViewTermsAndCondition)).getText().toString());
	}

	@Test
	public void aRowOpensItsCountrysTermsOnTheirOwnScreen() {
		open(CountryChooserFragment.newInstance());
		assertEquals("Terms and conditions", ((TextView) activity.findViewById(R.id.country_chooser_title)).getText().toString());
		// 17 countries, with United States last at index 16.
		assertEquals(17, list.getAdapter().getCount());
		assertEquals("United States", list.getAdapter().getItem(16));
		tapRow(16);
		View policy = fm.findFragmentByTag(AppContext.privacyTag).getView();
		assertPolicy(R.string.ugrow_us_terms_string, policy);
		// no second text while one shows, and Back leaves it
		tapRow(2);
		activity.onBackPressed();
		idle();
		// assertSame shows that neither the tap on row 2 nor Back replaced the policy fragment.
		assertSame(policy, activity.getCurrentFragment().getView());
		// Only the close control removes the policy fragment.
		policy.findViewById(R.id.termCloseLayout).performClick();
		idle();
		assertNull(fm.findFragmentByTag(AppContext.privacyTag));
		// Row 2 then opens the general terms rather than the United States ones.
		tapRow(2);
		policy = fm.findFragmentByTag(AppContext.privacyTag).getView();
		assertPolicy(R.string.ugrow_terms_string, policy);
		policy.findViewById(R.id.termCloseLayout).performClick();
		idle();
		// The back arrow removes the chooser itself.
		activity.findViewById(R.id.backArrowContainer).performClick();
		idle();
		assertNull(fm.findFragmentByTag("tagChooser"));
	}

	@Test
	@Config(qualifiers = "large")
	public void onATabletThePrivacyPolicyIsADialog() {
		CountryChooserFragment chooser = new CountryChooserFragment();
		Bundle args = new Bundle();
		// policyType 1 selects the privacy policy, so the title and each row's text change.
		args.putInt("policyType", 1);
		chooser.setArguments(args);
		open(chooser);
		assertEquals("Privacy policy", ((TextView) activity.findViewById(R.id.country_chooser_title)).getText().toString());
		tapRow(0);
		DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("tagPolicyDialog");
		// The dialog's content lives in its own window's decor view, not in the activity's views.
		View content = dialog.getDialog().getWindow().getDecorView();
		assertEquals("Privacy policy", ((TextView) content.findViewById(R.id.terms_title_text)).getText().toString());
		assertPolicy(R.string.ugrow_privacy_string, content);
		content.findViewById(R.id.termCloseLayout).performClick();
		idle();
		// Close dismisses the dialog, so it is no longer added.
		assertFalse(dialog.isAdded());
		// Row 16 then shows the United States privacy text in the dialog found again under the
		// same tag.
		tapRow(16);
		assertPolicy(R.string.ugrow_us_privacy_string,
				((DialogFragment) fm.findFragmentByTag("tagPolicyDialog")).getDialog().getWindow().getDecorView());
	}
}
