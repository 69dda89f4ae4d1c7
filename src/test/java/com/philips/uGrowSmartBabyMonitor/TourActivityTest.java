/*
 * Tests the tour screen and how it reports to the analytics library, under Robolectric. The first
 * test builds the activity and steps the pager through pages one to five. On each page it checks
 * that the dot strip is visible and which dot is selected. It then goes back to the intro page,
 * checks the picture fragment's bitmap and clicks close. The second test reads the analytics
 * library's debug log through ShadowLog: queued() pulls out the pageName of each queued request,
 * and next() polls it because the library queues from its own thread.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.adobe.mobile.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {
	/**
	 * Returns the resource id the dot's drawable was created from, so dots are compared by
	 * resource and not by bitmap.
	 */
	private static int dot(TourActivity tour, int id) {
		return shadowOf(((ImageView) tour.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void sixPagesWithTheirPicturesAndDotsThenClose() {
		// setup() runs create, start and resume, so the pager and its adapter are filled before
		// anything is asserted.
		TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
		ViewPager pager = tour.findViewById(R.id.pager);
		View dots = tour.findViewById(R.id.tour_dots);
		assertEquals(6, pager.getAdapter().getCount());
		// Page 0 is the intro and hides the dots; only pages 1 to 5 show them.
		assertEquals(View.GONE, dots.getVisibility());
		int[] dotIds = {R.id.tour_dot1, R.id.tour_dot2, R.id.tour_dot3, R.id.tour_dot4, R.id.tour_dot5};
		for (int page = 1; page <= 5; page++) {
			pager.setCurrentItem(page, false);
			// Runs the main-looper work already posted, so the page-change updates land before the
			// dots are checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, dots.getVisibility());
			for (int i = 0; i < 5; i++) {
				// Exactly one dot is selected: page p selects dot p-1, e.g. page 3 makes tour_dot3
				// (index 2) selected and leaves the other four default.
				assertEquals(i == page - 1 ? R.drawable.cnl_dot_selected : R.drawable.cnl_dot_default, dot(tour, dotIds[i]));
			}
		}
		pager.setCurrentItem(0, false);
		assertEquals(View.GONE, dots.getVisibility());
		// the first picture page, next to the intro, shows its picture (safeconnect, teal)
		int shown = 0;
		for (Fragment page : tour.getSupportFragmentManager().getFragments()) {
			if (page instanceof TourPages.FirstPageFragment) {
				BitmapDrawable picture = (BitmapDrawable) ((ImageView) page.getView()).getDrawable();
				// One pixel of the decoded bitmap is enough to tell which picture was set.
				assertEquals(Color.rgb(0x00, 0x89, 0x7B), picture.getBitmap().getPixel(0, 0));
				shown++;
			}
		}
		// Counting the matches makes both zero and two instances of the fragment fail.
		assertEquals(1, shown);
		tour.findViewById(R.id.tourCloseLayout).performClick();
		assertTrue(tour.isFinishing());
		// Closing must both finish the activity and request this enter animation for the
		// transition.
		assertEquals(R.anim.tour_slide_in_bottom_to_top, shadowOf(tour).getPendingTransitionEnterAnimationResourceId());
	}

	/** The states the analytics library queued, from its debug log (not its own lifecycle hits). */
	private static List<String> queued() {
		List<String> states = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
			// Hits the library sends for its own lifecycle carry internalaction=, so they are
			// skipped and only the app's tracked states remain.
			if (item.msg.contains("Request Queued") && !item.msg.contains("internalaction=")) {
				// Keeps the text between "&pageName=" and the next '&', e.g.
				// "...&pageName=Foreground&a=1" gives "Foreground"; a message that doesn't match
				// this pattern is kept whole.
				states.add(item.msg.replaceAll(".*&pageName=([^&]*)&.*", "$1"));
			}
		}
		return states;
	}

	/** The state queued after the first n, once the library's own thread has queued it. */
	private static String next(int n) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds; if no new state arrives, get(n)
		// throws and the test fails.
		for (int i = 0; i < 100 && queued().size() <= n; i++) {
			Thread.sleep(50);
		}
		return queued().get(n);
	}

	@Test
	public void pauseAndResumeReachTheAnalyticsLibrary() throws Exception {
		// Debug logging has to be on, or the queue messages never reach the log that queued()
		// reads.
		Config.setDebugLogging(true);
		// States already queued in this process, e.g. by an earlier test, are counted so that only
		// this activity's states are compared.
		int n = queued().size();
		ActivityController<TourActivity> tour = Robolectric.buildActivity(TourActivity.class).setup();
		assertEquals("Foreground", next(n));
		tour.pause();
		assertEquals("Background", next(n + 1));
		tour.resume();
		assertEquals("Foreground", next(n + 2));
	}
}
