/*
 * Shows a login error in a banner that slides down and hides itself 3000 ms later, replacing any
 * message already showing. The constructor binds the banner views through ButterKnife before
 * showError can use them. The bundled login error text is shown at most once until reset() is
 * called; other messages always show.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Display an error message on the Login Page
 */
public class LoginPageNotifier implements ErrorNotifier {

    private static final String TAG = LoginPageNotifier.class.getSimpleName();
    private final Context context;

    @Bind(R.id.errorMessageLayout)
    RelativeLayout errorMessageLayout;

    @Bind(R.id.loginErrorMessageTextView)
    TextView tvErrorMessage;

    final Animation slideUpAnimation;
    private final Animation slideDownAnimation;

    /**
     * Set when the bundled error is shown; only reset() clears it.
     */
    private boolean bundledErrorShown = false;
    private Handler hideHandler;

    public LoginPageNotifier(final Context context, final View container) {
        this.context = context;
        ButterKnife.bind(this, container);
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    @Override
    public final void reset() {
        bundledErrorShown = false;
    }

    @Override
    public final void showError(final String message) {
        //Ignore the bundled error if already shown.
        if (context.getString(R.string.bundled_login_error_message).equals(message)) {
            if (bundledErrorShown) {
                return;
            }
            bundledErrorShown = true;
        }

        // The layout is made visible first so the slide-down animation has something to draw.
        errorMessageLayout.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(message);
        errorMessageLayout.startAnimation(slideDownAnimation);

        // Hides the message after 3000 ms; an earlier message's pending hide is dropped. The
        // Handler uses the first calling thread's looper, so showError must run on a looper thread.
        if (hideHandler == null)
            hideHandler = new Handler();
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorMessageLayout.startAnimation(slideUpAnimation);
                errorMessageLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }
}
