/*
 * Provides a sign-up text field whose pre-IME handling of the back key hides the soft keyboard and
 * shows a toast. It then removes the fragment tagged sign_frag and adds a new MainFragment to the
 * container. Every constructor calls setupListeners, whose touch listener and text watcher leave
 * the field's default behaviour unchanged. Back key releases are consumed before the input method
 * sees them. The first back press is passed on to the default handling after the screen change.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class SignupCustomEditText extends EditText {

    public SignupCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }
    public SignupCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }
    public SignupCustomEditText(Context context) {
        super(context);
        setupListeners();
    }

    @SuppressWarnings("unused")
    @SuppressLint("ClickableViewAccessibility")
	private void setupListeners() {
        String strCurrentLine = this.getText().toString();
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String strCurrentLine = getText().toString();
            }
        });
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only back key events are handled here; every other key goes straight to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                // Returning true consumes the release, so neither the input method nor the default
                // handling acts on it.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
            } else if (event.getRepeatCount() == 0) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
                Toast.makeText(getContext(), "Keyboard hided", Toast.LENGTH_LONG).show();
                // The fragment found under the sign_frag tag is cast to SignupFragment; when none
                // exists, only the MainFragment is added.
                SignupFragment frag = (SignupFragment) MainActivity.fragmentManager.findFragmentByTag("sign_frag");

                if(frag != null) { // Remove the existing sign-up fragment
                    // Removal and the MainFragment add are committed as two separate transactions,
                    // the removal first.
                    FragmentTransaction fragmentTransaction=MainActivity.fragmentManager.beginTransaction();
                    if(frag != null)
                        fragmentTransaction.remove(frag);
                    fragmentTransaction.commit();
                }

                MainFragment mainFrag = new MainFragment();
                FragmentTransaction fragmentTransaction=MainActivity.fragmentManager.beginTransaction();
                // The new MainFragment goes into R.id.container under AppContext.mainFragmentTag,
                // so it can be looked up by that tag.
                fragmentTransaction.add(R.id.container, mainFrag, AppContext.mainFragmentTag);
                fragmentTransaction.commit();
                // The down event is still passed to the default handling after the screen change.
                return super.dispatchKeyEventPreIme(event);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }


}
