package com.philips.uGrowSmartBabyMonitor;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import analytics.tracking.AnalyticsTracker;

/**
 * Four-slide install guide. It closes via the close control, the button, back on the first slide,
 * or on tablets a tap on the surrounding overlays.
 */
public class InstallMonitorSlideActivity extends AdobeAppAnalyticsActivityCompat {

	/**
	 * The helpers below hard-code pages 0 to 3. Changing this count means updating them too.
	 */
	private static final int NUM_PAGES = 4;

	/**
	 * Static reference to the live activity. It is cleared in onDestroy.
	 */
	public static InstallMonitorSlideActivity instance = null;

	private RelativeLayout closeLayout;

	
	
	/**
	 * The pager widget, which handles animation and allows swiping horizontally to access previous
	 * and next wizard steps.
	 */
	ViewPager viewPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PagerAdapter pagerAdapter;
	private RelativeLayout backSlideLayout;
	private RelativeLayout nextSlideLayout;

	private RelativeLayout overlayTop;
	private RelativeLayout overlayBottom;
	private RelativeLayout overlayLeft;
	private RelativeLayout overlayRight;
	private ImageView indicatorOne ;
	private ImageView indicatorTwo ;
	private ImageView indicatorThree ;
	private ImageView indicatorFour;
	private Button letMeSeeBabyButton;
	
	//Whether the Let me see baby button is shown on the last slide
	boolean showButton;

	 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_monitor_screen_slide);
		instance = this;
		
		// Instantiate a ViewPager and a PagerAdapter.
		viewPager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		// Set listener for the page slides
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updatePaginator(position);
				updateNavigationArrows(position);
				updateLetMeSeeVisibility(position);
				
				//On slide select make necessary analytics call
				if(position < 3)
					AnalyticsTracker.trackScreen(Navigator.ScreenNames.installGuideScreens[position], InstallMonitorSlideActivity.this);
				else {
					if (showButton) 
						AnalyticsTracker.trackScreen(Navigator.ScreenNames.installGuideScreens[3], InstallMonitorSlideActivity.this);
					else
						AnalyticsTracker.trackScreen(Navigator.ScreenNames.installGuideScreens[4], InstallMonitorSlideActivity.this);
				}
			}
		});
		closeLayout = (RelativeLayout) findViewById(R.id.cameraInstallationCloseLayout);
		backSlideLayout = (RelativeLayout) findViewById(R.id.cameraBackSlideLayout);
		nextSlideLayout = (RelativeLayout) findViewById(R.id.cameraNextSlideLayout);
		overlayTop = (RelativeLayout) findViewById(R.id.OverlayTop);
		overlayBottom = (RelativeLayout) findViewById(R.id.overlayBottom);
		overlayLeft = (RelativeLayout) findViewById(R.id.overlayLeft);
		overlayRight = (RelativeLayout) findViewById(R.id.overlayRight);
		indicatorOne = (ImageView) findViewById(R.id.imgOne);
		indicatorTwo = (ImageView) findViewById(R.id.imgTwo);
		indicatorThree=(ImageView)findViewById(R.id.imgThree);
		indicatorFour=(ImageView)findViewById(R.id.imgFour);
		letMeSeeBabyButton = (Button) findViewById(R.id.letMeSeeBabyButton);
		letMeSeeBabyButton.setBackgroundResource(R.drawable.button_background);
		
		backSlideLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow is hidden on page 0. Any exception is ignored and the page stays.
				try {
					viewPager.setCurrentItem(viewPager.getCurrentItem()
							- 1);
				} catch (Exception e) {
					
				}

			}
		});

		nextSlideLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					viewPager.setCurrentItem(viewPager.getCurrentItem()
							+ 1);
				} catch (Exception e) {

				}

			}
		});

		closeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Free rotation of the main screen is restored only when the guide was opened
					// from the video screen and video is on. Any exception, such as
					// MainActivity.instance being null, is ignored so finish() still runs.
					final boolean eagleEyeIsOn = MainScreen.onVideo;
					final boolean fromWhere = getIntent().getBooleanExtra("startedFromVideoScreen", false);
					
					if (fromWhere && eagleEyeIsOn) {
						// enable the orientation of the main screen
						MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				} catch (Exception e) {
				}
				finish();
				// overridePendingTransition must follow finish() directly to apply the closing
				// animation.
				overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);	
			}
		});
		
		letMeSeeBabyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					final boolean eagleEyeIsOn = MainScreen.onVideo;
					final boolean fromWhere = getIntent().getBooleanExtra("startedFromVideoScreen", false);
					
					if (fromWhere && eagleEyeIsOn) {
						// enable the orientation of the main screen
						MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				} catch (Exception e) {
				}
				finish();
				overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);	
			}
		});

		// The overlay layouts exist only where the tablet layout has them, hence the null checks.
		// Tapping outside the guide closes it like the close button.
		if (DeviceUtils.isTablet(this)) {
			if (overlayTop != null) {
				overlayTop.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							final boolean eagleEyeIsOn = MainScreen.onVideo;
							final boolean fromWhere = getIntent().getBooleanExtra("startedFromVideoScreen", false);
							if (fromWhere && eagleEyeIsOn) {
								MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						} catch (Exception e) {
						}
						finish();	
						overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);
					}
				});
			}

			if (overlayBottom != null) {
				overlayBottom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							final boolean eagleEyeIsOn = MainScreen.onVideo;
							final boolean fromWhere = getIntent().getBooleanExtra("startedFromVideoScreen", false);
							if (fromWhere && eagleEyeIsOn) {
								MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						} catch (Exception e) {
						}
						finish();	
						overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);
					}
				});
			}

			if (overlayLeft != null) {
				overlayLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							final boolean eagleEyeIsOn = MainScreen.onVideo;
							final boolean fromWhere = getIntent().getBooleanExtra("startedFromVideoScreen", false);
							if (fromWhere && eagleEyeIsOn) {
								MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						} catch (Exception e) {
						}
						finish();	
						overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);
					}
				});
			}

			if (overlayRight != null) {
				overlayRight.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							final boolean eagleEyeIsOn = MainScreen.onVideo;
							final boolean fromWhere = getIntent().getBooleanExtra("startedFromVideoScreen", false);
							if (fromWhere && eagleEyeIsOn) {
								MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						} catch (Exception e) {
						}
						finish();	
						overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);
					}
				});
			}
		}
		
		// initial update of paginator, backward and forward navigation arrow visibility;
		// later updates are done by the page listener onPageSelected()
		updatePaginator(0);
		updateNavigationArrows(0);
		updateLetMeSeeVisibility(0);
		// Read after the initial updateLetMeSeeVisibility(0). Page 0 never shows the button, so
		// this order does not matter; later page changes use the value.
		showButton = getIntent().getBooleanExtra(
		        "com.philips.uGrowSmartBabyMonitor.SHOW_BUTTON", false);
		
		//Analytics tracking on first slide
		AnalyticsTracker.trackScreen(Navigator.ScreenNames.installGuideScreens[0], this);
	}

	/**
	 * Update of paginator are done on page change
	 */
	final void updatePaginator(int position) {
		
		// Exactly one indicator is on for pages 0 to 3. Any other value turns all four off.
		indicatorOne.setImageResource(position == 0 ? R.drawable.cnl_paginator_on
					: R.drawable.cnl_paginator_off);
		indicatorTwo.setImageResource(position == 1 ? R.drawable.cnl_paginator_on
				: R.drawable.cnl_paginator_off);
		indicatorThree.setImageResource(position == 2 ? R.drawable.cnl_paginator_on
				: R.drawable.cnl_paginator_off);
		indicatorFour.setImageResource(position == 3 ? R.drawable.cnl_paginator_on
				: R.drawable.cnl_paginator_off);
	}


	/**
	 * Updates the backward and forward navigation arrows
	 */
	final void updateNavigationArrows(int position) {
		backSlideLayout.setVisibility(position == 0 ? View.INVISIBLE
				: View.VISIBLE);
		// Page 3 is the last slide, so there is no forward arrow there.
		nextSlideLayout.setVisibility(position == 3 ? View.INVISIBLE
				: View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// On the first slide, back tracks the screen being returned to and closes the guide, as
		// the close control does. Otherwise it steps back one slide.
		if (viewPager.getCurrentItem() == 0) {
			if (getIntent().getBooleanExtra("startedFromVideoScreen", false) && MainScreen.onVideo && MainActivity.instance != null)
				MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			//On back press make analytics call
			if (showButton)
				AnalyticsTracker.trackScreen("monitoring", InstallMonitorSlideActivity.this);
			else 
				AnalyticsTracker.trackScreen("help", InstallMonitorSlideActivity.this);
			super.onBackPressed();
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}
	/**
	 * A simple pager adapter that represents the slides, in sequence.
	 */
	private final class SlidePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			// A new fragment per position, in slide order 0 to 3.
			return SlideFragments.newInstance(position);
		}

		@Override
		public final int getCount() {
			return NUM_PAGES;
		}
	}

	/**
	 * Updates the slide number where Let me see baby button or the last slide is displayed
	 * The Let me see baby button will be visible only on the last slide and only if showButton is set
	 */
	final void updateLetMeSeeVisibility(int position) {
		// Visible only when both conditions hold. Otherwise it is INVISIBLE, so the layout keeps
		// its space.
		letMeSeeBabyButton.setVisibility(position == 3 && showButton ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Make the instance as null
		instance = null;
	}

}
