/*
 * Each notifier owns at most one dialog and sits in the static showing set while that dialog is
 * open, so dismissAll can reach every notifier's dialog. Every show variant ends in open. open
 * picks a live context, closes this notifier's earlier dialog, builds a dialog that can't be
 * cancelled and then sets the message gravity.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one alert dialog at a time; showing again replaces the one it shows. The context may be
 * null when it is made, or its activity gone when shown: the dialog then goes on MainActivity as
 * it is when shown. A button's
 * action runs after the dialog has closed; a null action only closes it.
 */
public class AlertNotifier {
    /**
     * Holds the notifiers whose dialog is open; members are the instances themselves, since equals
     * is not overridden here.
     */
    private static final Set<AlertNotifier> showing = new HashSet<AlertNotifier>();

    private final Context context;
    private AlertDialog dialog;
    /**
     * The context the current dialog was built on; dismissAll checks whether it is a destroyed
     * activity.
     */
    private Context shownOn;

    public AlertNotifier(Context context) {
        this.context = context;
    }

    /** id names the alert; the message is HTML when html is set. */
    public void show(int id, String message, String title, String positive, Runnable onPositive,
                     String negative, Runnable onNegative, boolean html, int gravity) {
        open(title, html ? Html.fromHtml(message) : message, positive, onPositive, negative, onNegative, gravity);
    }

    public void show(int messageId, String positive, Runnable onPositive, String negative, Runnable onNegative) {
        Context c = context();
        open(null, c.getString(messageId), positive, onPositive, negative, onNegative, Gravity.CENTER);
    }

    public void show(int id, String message, Runnable onOk) {
        open(null, message, context().getString(R.string.OK), onOk, null, null, Gravity.CENTER);
    }

    public void showChoice(int id, String message, String positive, Runnable onPositive, String negative, Runnable onNegative) {
        open(null, message, positive, onPositive, negative, onNegative, Gravity.CENTER);
    }

    public void showWithAction(int messageId, Runnable onButton) {
        Context c = context();
        open(null, c.getString(messageId), c.getString(R.string.OK), onButton, null, null, Gravity.CENTER);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        showing.remove(this);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes every alert that shows; those of an activity already gone are only forgotten. */
    static void dismissAll() {
        // Loops over a copy because dismiss and remove change showing during the loop.
        for (AlertNotifier notifier : new HashSet<AlertNotifier>(showing)) {
            // A dialog on a destroyed activity is left alone. One on a non-Activity context or a
            // live activity is dismissed.
            if (!(notifier.shownOn instanceof Activity) || !((Activity) notifier.shownOn).isDestroyed()) {
                notifier.dismiss();
            }
            showing.remove(notifier);
        }
    }

    private Context context() {
        // A context that is not an Activity, such as the application context, is never used; such
        // a notifier always shows on MainActivity.instance, which may be null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return context;
        }
        return MainActivity.instance;
    }

    private void open(String title, CharSequence message, String positive, Runnable onPositive,
                      String negative, Runnable onNegative, int gravity) {
        Context c = context();
        // With no usable context nothing is shown, the earlier dialog stays and no error is
        // reported.
        if (c == null || (c instanceof Activity && ((Activity) c).isFinishing())) {
            return;
        }
        // Must come before show(): it also drops this notifier from showing, and the add below
        // puts it back.
        dismiss();
        // Not cancelable, so Back and touches outside don't close it; only a button or dismiss
        // does.
        AlertDialog.Builder builder = new AlertDialog.Builder(c).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, action(onPositive));
        if (title != null) {
            builder.setTitle(title);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, action(onNegative));
        }
        dialog = builder.show();
        shownOn = c;
        showing.add(this);
        // Looked up after show(), once the dialog has built its views; before that, the message
        // view would not be found.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        if (text != null) {
            text.setGravity(gravity);
        }
    }

    private DialogInterface.OnClickListener action(final Runnable runnable) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Removed before the action runs, so an action that shows a new alert on this
                // notifier is added back and stays listed.
                showing.remove(AlertNotifier.this);
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }
}
