/*
 * Steps through InstallMonitorSlideActivity's four slides with the next and back arrows and the
 * Back key, and checks which controls show at each end. The SHOW_BUTTON extra decides whether the
 * last slide offers the button that closes the guide. startedFromVideoScreen makes Back on the
 * first slide release the orientation lock of MainActivity.instance.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallMonitorSlideActivityTest {
	private static InstallMonitorSlideActivity start(boolean showButton) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallMonitorSlideActivity.class)
				.putExtra("com.philips.uGrowSmartBabyMonitor.SHOW_BUTTON", showButton);
		// setup runs the activity through create, start, resume and visible, so its views are
		// ready.
		return Robolectric.buildActivity(InstallMonitorSlideActivity.class, intent).setup().get();
	}

	private static int visibility(InstallMonitorSlideActivity guide, int id) {
		return guide.findViewById(id).getVisibility();
	}

	@Test
	public void slidesArrowsAndBackWithoutTheButton() {
		InstallMonitorSlideActivity guide = start(false);
		ViewPager pager = guide.findViewById(R.id.pager);
		// On the first slide the back arrow is INVISIBLE, so it keeps its layout space.
		assertEquals(View.INVISIBLE, visibility(guide, R.id.cameraBackSlideLayout));
		// Three taps on next go from slide 0 to 3, the last slide.
		for (int slide = 1; slide <= 3; slide++) {
			guide.findViewById(R.id.cameraNextSlideLayout).performClick();
			assertEquals(slide, pager.getCurrentItem());
		}
		assertEquals(View.INVISIBLE, visibility(guide, R.id.cameraNextSlideLayout));
		assertEquals(View.VISIBLE, visibility(guide, R.id.cameraBackSlideLayout));
		assertEquals(View.INVISIBLE, visibility(guide, R.id.letMeSeeBabyButton));
		// The fourth page indicator shows the on image, checked through the resource id
		// Robolectric records for the drawable.
		assertEquals(R.drawable.cnl_paginator_on,
				shadowOf(((ImageView) guide.findViewById(R.id.imgFour)).getDrawable()).getCreatedFromResId());
		guide.findViewById(R.id.cameraBackSlideLayout).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Back moves one slide back while not on the first: 2 to 1 to 0, without finishing.
		guide.onBackPressed();
		guide.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(guide.isFinishing());
		// On slide 0 Back finishes the activity.
		guide.onBackPressed();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void backOnTheFirstSlideFreesTheVideoScreensRotation() {
		// The guide reaches the video screen through the static MainActivity.instance and
		// MainScreen.onVideo, so the test sets both and resets them at the end.
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MainScreen.onVideo = true;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallMonitorSlideActivity.class)
				.putExtra("startedFromVideoScreen", true);
		Robolectric.buildActivity(InstallMonitorSlideActivity.class, intent).setup().get().onBackPressed();
		// UNSPECIFIED shows the portrait lock set above was lifted.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, MainActivity.instance.getRequestedOrientation());
		MainActivity.instance = null;
		MainScreen.onVideo = false;
	}

	@Test
	public void theLastSlideShowsTheButtonThatCloses() {
		InstallMonitorSlideActivity guide = start(true);
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, visibility(guide, R.id.letMeSeeBabyButton));
		guide.findViewById(R.id.letMeSeeBabyButton).performClick();
		assertTrue(guide.isFinishing());
		// A second guide checks the close control, which here finishes the activity from the first
		// slide.
		InstallMonitorSlideActivity other = start(true);
		other.findViewById(R.id.cameraInstallationCloseLayout).performClick();
		assertTrue(other.isFinishing());
	}
}
