/*
 * Shows a six-page onboarding tour in a ViewPager, with a close button that slides the screen away
 * and a row of five dots marking the current page. Page images are decoded into a shared cache.
 * onCreate picks the landscape set only on a tablet in landscape, and loadImages starts a
 * background task for that set. getCachedDrawable serves hits from the cache and decodes misses
 * itself. A static activeInstance points to the live tour from onCreate until onDestroy.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TourActivity extends AdobeAppAnalyticsActivity implements TourListener {

	/**
	 * Null whenever no tour is between onCreate and onDestroy.
	 */
	public static TourActivity activeInstance = null;
	
    private ViewPager         pager;
    private TourPagerAdapter  pagerAdapter;
    private RelativeLayout 	  closeLayout;
    private RelativeLayout dotsLayout;
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    private ImageView fourthDot;
    private ImageView fifthDot;
    /**
     * Keyed by drawable resource id. Both this activity and the running load task write into this
     * one map, so it is synchronized.
     */
    private Map<Integer, BitmapDrawable> drawableCache;
    private ImageLoadTask portraitLoadTask;
    private ImageLoadTask landscapeLoadTask;
    public final class TourPagerAdapter extends FragmentStatePagerAdapter {
        public TourPagerAdapter(final FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public final Fragment getItem(final int position) {
        	// Any position other than 0 to 4 falls through to the fifth page.
        	if ( position == 0 )
        		return new IntroTourFragment();
        	else if ( position == 1 )
        		return new TourPages.FirstPageFragment();
        	else if ( position == 2 )
        		return new TourPages.SecondPageFragment();
        	else if ( position == 3 )
        		return new TourPages.ThirdPageFragment();
        	else if ( position == 4 )
        		return new TourPages.FourthPageFragment();
        	else
        		return new TourPages.FifthPageFragment();
        }
        
        @Override
        public final int getCount() { 
            // Intro plus five pages. This count must agree with the branches in getItem() and with the
            // dot listener.
            return 6;
        }
    
    }
    
    /**
     * Built in the constructor so the cache exists before onCreate calls loadImages; the capacity
     * of 5 fits one five-image set.
     */
    public TourActivity() {
        drawableCache = Collections.synchronizedMap(new HashMap<Integer, BitmapDrawable>(5));
    }
    
    @Override
    public final Drawable getCachedDrawable(final int resId) {
    	// A miss is decoded on the calling thread, so a page that asks before the background task
    	// reaches its image pays for the decode itself; the task may later store its own copy
    	// under the same id.
    	if (!drawableCache.containsKey(resId)) {
    		drawableCache.put(resId, new BitmapDrawable(getResources(), com.a.a.a.a(BitmapFactory.decodeResource(getResources(), resId))));
    	}
    	
    	return drawableCache.get(resId);
    }
    
    @Override
    public final void loadImages(boolean useLandscapeImages) {
    	// Clearing first keeps drawables of the other orientation from being served. Only the
    	// opposite orientation's task is cancelled, so a task of the same orientation that is
    	// already running keeps filling the map.
    	if(useLandscapeImages) {
    		drawableCache.clear();
    		if (portraitLoadTask != null) {
    			portraitLoadTask.cancel(true);
    		}
    		landscapeLoadTask = new ImageLoadTask(drawableCache);
    		landscapeLoadTask.execute(R.drawable.ppt_img_safeconnect_land, R.drawable.ppt_img_sleep_land, R.drawable.ppt_img_smartmonitor_land, R.drawable.ppt_img_watch_land, R.drawable.ppt_img_capture_land);
    	} else {
    		drawableCache.clear();
    		if (landscapeLoadTask != null) {
    			landscapeLoadTask.cancel(true);
    		}
    		portraitLoadTask = new ImageLoadTask(drawableCache);
    		portraitLoadTask.execute(R.drawable.ppt_img_safeconnect, R.drawable.ppt_img_sleep, R.drawable.ppt_img_smartmonitor, R.drawable.ppt_img_watch, R.drawable.ppt_img_capture);
    	}
    }
    
    /**
     * Decodes each resource id on AsyncTask's background thread and stores it in the map under
     * that id, using the enclosing activity's resources.
     */
    final class ImageLoadTask extends AsyncTask<Integer, Void, Void> {
        private WeakReference<Map<Integer, BitmapDrawable>> bitmapCache;
        
        public ImageLoadTask(Map<Integer, BitmapDrawable> cache) {
            // The map is held weakly; the activity's drawableCache field is what keeps it
            // reachable.
            bitmapCache = new WeakReference<Map<Integer,BitmapDrawable>>(cache);
        }
        
        @Override
        protected final Void doInBackground(final Integer ... params) {
        	// Entries are stored one at a time, so each image is available to getCachedDrawable as
        	// soon as it is decoded.
        	for ( int i = 0; i < params.length; i++ ) {
        		int resId = params[i];
        		bitmapCache.get().put(resId, new BitmapDrawable(getResources(), com.a.a.a.a(BitmapFactory.decodeResource(getResources(), resId))));
        	}
        	
        	return null;
        }
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tour_fragment_main);
        
        TourActivity.activeInstance = this;

		// Phones are locked to portrait, so only tablets can reach the landscape image set.
		if (!DeviceUtils.isTablet(this)) {
			activeInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        
        pager = (ViewPager) this.findViewById(R.id.pager);
        
        pagerAdapter = new TourPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(this.pagerAdapter);
        pager.addOnPageChangeListener( new ViewPager.SimpleOnPageChangeListener() {
			
			
			// Highlight the dot of the current page; the dots are hidden on the first and last page
			@Override
			public void onPageSelected(int position) {
				int DOT_ON = R.drawable.cnl_dot_selected;
				int DOT_OFF = R.drawable.cnl_dot_default;
				// The dot views are looked up only after this listener is attached; any exception
				// here is swallowed and leaves the dots as they were.
				try {
					if(position != 0 && position != 6) {
						// Position n lights dot n: position 3 turns thirdDot on and the other four
						// off.
						TourActivity.this.firstDot.setImageResource((position == 1) ? DOT_ON : DOT_OFF);
						TourActivity.this.secondDot.setImageResource((position == 2) ? DOT_ON : DOT_OFF);
						TourActivity.this.thirdDot.setImageResource((position == 3) ? DOT_ON : DOT_OFF);
						TourActivity.this.fourthDot.setImageResource((position == 4) ? DOT_ON : DOT_OFF);
						TourActivity.this.fifthDot.setImageResource((position == 5) ? DOT_ON : DOT_OFF);
						TourActivity.this.dotsLayout.setVisibility(View.VISIBLE);
					} else {
						TourActivity.this.dotsLayout.setVisibility(View.GONE);
					}
				} catch(Exception e) {

                }
			}
		});
        
        this.closeLayout = (RelativeLayout) findViewById(R.id.tourCloseLayout);
        this.closeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TourActivity.this.finish();
				// Called right after finish so the tour leaves with its own slide animation
				// instead of the default one.
				TourActivity.this.overridePendingTransition(R.anim.tour_slide_in_bottom_to_top, R.anim.tour_slide_out_top_to_bottom);
			}
		});
        
        this.dotsLayout = (RelativeLayout) findViewById(R.id.tour_dots);
        this.firstDot = (ImageView) findViewById(R.id.tour_dot1);
        this.secondDot = (ImageView) findViewById(R.id.tour_dot2);
        this.thirdDot = (ImageView) findViewById(R.id.tour_dot3);
        this.fourthDot = (ImageView) findViewById(R.id.tour_dot4);
        this.fifthDot = (ImageView) findViewById(R.id.tour_dot5);
        
        // A phone in landscape still gets portrait images, matching the lock above.
        boolean doLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isTablet(this);
        loadImages(doLandscape);
    }

    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	TourActivity.activeInstance = null;
    }
    
}
