package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity base (not served by Maven Central). onCreate
 * makes the SlidingMenu, onPostCreate moves the activity's content into it, and findViewById also
 * looks in the menus, so fragments can be placed in them before onPostCreate.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup window = (ViewGroup) super.findViewById(android.R.id.content);
		// A missing menu goes unchecked here, while the library's helper throws
		// IllegalStateException when setBehindContentView was not called in onCreate.
		if (slidingMenu != null && slidingMenu.getParent() == null && window != null) {
			View content = window.getChildAt(0);
			if (content != null) {
				window.removeView(content);
				slidingMenu.setContent(content);
			}
			window.addView(slidingMenu);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		View view = super.findViewById(id);
		if (view == null && slidingMenu != null) {
			view = slidingMenu.findViewById(id);
		}
		return (T) view;
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
