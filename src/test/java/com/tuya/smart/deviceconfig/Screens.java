/*
 * Helpers that start screens as the system would and run the main looper after each step, under
 * Robolectric. start() builds an activity through setup() and records its controller. Robolectric
 * only records started intents, so next() takes the intent an activity last started, checks where
 * it points and starts that activity for real. host() puts a fragment into a plain
 * FragmentActivity. closeAll() has to run after every test so no screen outlives it.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts screens as the system would, and closes them all after a test (the event bus outlives tests). */
final class Screens {
    /**
     * Controllers in start order; closeAll() walks the list backwards, so the newest screen is
     * destroyed first.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        // idle(0) runs tasks that are already due without moving the clock.
        idle(0);
        return controller.get();
    }

    /** Starts the screen that from asked for, checking its class. */
    Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return activity;
    }

    FragmentActivity host(Fragment fragment) {
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        // commitNow() adds the fragment at once, so its view exists when host() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return host;
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs what becomes due, e.g. idle(3000)
        // runs a task posted with a three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AlertDialog dialog() {
        // Returns the dialog shown last even after it is dismissed, which lets tests check
        // isShowing() on it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        // Emptying the list lets the same instance be used again, e.g. after an explicit
        // closeAll() inside a test.
        started.clear();
    }
}
