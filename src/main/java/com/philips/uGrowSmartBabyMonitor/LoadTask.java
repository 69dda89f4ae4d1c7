/*
 * Reads the monitor's alert flag from preferences on a background thread. Then, on the main
 * thread, it hands the id, name and flag to the current secondary menu. The task starts in the
 * constructor, and the name is looked up on the calling thread first.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.AsyncTask;

/**
 * Loads a monitor's settings off the UI thread into the right menu.
 */
public class LoadTask {
    final AsyncTask<Void, Void, Boolean> asyncTask;

    LoadTask(final String babyId) {
        final String name = CSipContactService.getContactName(babyId);
        asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... unused) {
                // The key is the baby id followed by "isAllAlertWillShow"; when no value is
                // stored, alerts count as on.
                return MainActivity.preferences.getBoolean(babyId + "isAllAlertWillShow", true);
            }

            @Override
            protected void onPostExecute(Boolean alertsOn) {
                // The menu may have closed during loading; the result is then dropped.
                if (SecondaryMenuFragment.current != null) {
                    SecondaryMenuFragment.current.show(babyId, name, alertsOn);
                }
            }
        }.execute();
    }
}
