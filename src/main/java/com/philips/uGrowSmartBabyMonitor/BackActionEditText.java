package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

@SuppressLint("Instantiatable")
class BackActionEditText extends EditText {
	private final String tag = "BackActionEditText";
	// Whether the last Back key-down hid a shown keyboard.
	private boolean keyboardHidden;

	/************************************************************
	 * Constructor
	 ************************************************************/
	public BackActionEditText(Context context) {
		super(context);
	}

	public BackActionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are applied only by the constructors that get an AttributeSet; a view made in
		// code keeps the plain EditText defaults.
		AttributeHelper.applyAttributes(context, attrs, this);
	}

	public BackActionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AttributeHelper.applyAttributes(context, attrs, this);
	}

	/************************************************************
	 * Methods
	 ************************************************************/
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Back is handled before the input method sees it. The first key-down hides the soft
		// keyboard and still passes the event on; repeated key-downs skip the hiding.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboardHidden = false;
				if (im != null) {
					keyboardHidden = im.hideSoftInputFromWindow(getWindowToken(), 0);
				}
				return super.dispatchKeyEventPreIme(event);
			} else if (event.getAction() == KeyEvent.ACTION_UP && keyboardHidden) {
				// Consuming the key-up stops the input method and the view from acting on the
				// release of a Back that hid the keyboard; with no keyboard shown, Back goes on.
				return true;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
