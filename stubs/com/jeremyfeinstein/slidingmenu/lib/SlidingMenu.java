package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the SlidingMenu library's menu view (not served by Maven Central). It holds the
 * content and a left and a right menu and shows one of them at a time; a change of what shows
 * fires the open, secondary-open or close listener. Touch dragging is not supported (the touch
 * mode and fade are ignored).
 */
public class SlidingMenu extends RelativeLayout {
	private static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_NONE = 2;

	private static final int CONTENT = 0, MENU = 1, SECONDARY_MENU = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private View content, menu, secondaryMenu;
	private int showing = CONTENT;
	private int mode = LEFT;
	private OnOpenListener openListener, secondaryOpenListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		content = replace(content, view);
		update();
	}

	public void setMenu(View view) {
		menu = replace(menu, view);
		update();
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu = replace(secondaryMenu, LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
		update();
	}

	private View replace(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Any value is kept here, where the library throws IllegalStateException for a mode other than
	 * LEFT, RIGHT or LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void showContent() {
		show(CONTENT);
	}

	/**
	 * The animate flag is ignored and the switch is instant, unlike the library, which slides the
	 * view across when it is true.
	 */
	public void showContent(boolean animate) {
		show(CONTENT);
	}

	/** The left menu. */
	public void showMenu(boolean animate) {
		show(MENU);
	}

	/** The right menu, where the mode has one; the app has no call of it. */
	public void showSecondaryMenu(boolean animate) {
		if (mode != LEFT) {
			show(SECONDARY_MENU);
		}
	}

	/** Either menu. */
	public boolean isMenuShowing() {
		return showing != CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == SECONDARY_MENU;
	}

	private void show(int page) {
		if (page == showing) {
			return;
		}
		showing = page;
		update();
		if (page == MENU && openListener != null) {
			openListener.onOpen();
		} else if (page == SECONDARY_MENU && secondaryOpenListener != null) {
			secondaryOpenListener.onOpen();
		} else if (page == CONTENT && closeListener != null) {
			closeListener.onClose();
		}
	}

	private void update() {
		visible(content, showing == CONTENT);
		visible(menu, showing == MENU);
		visible(secondaryMenu, showing == SECONDARY_MENU);
	}

	private static void visible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
