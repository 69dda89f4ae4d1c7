/*
 * The JSON params go through FirmwareCompatibilityTask.post on the background thread, and the
 * verdict of the callback's onResponse becomes the task result.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends a baby profile update to the backend. The callback reads the reply off the UI thread, then
 * gets its answer (false also for a failed request) on the UI thread.
 */
public class BabyInfoRequest extends AsyncTask<Void, Void, Boolean> {
    /**
     * Must be set before execute; it is read on both the background thread and the UI thread.
     */
    public BabyInfoCallback callback;
    private final JSONObject params;

    public BabyInfoRequest(JSONObject params) {
        this.params = params;
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        try {
            return callback.onResponse(FirmwareCompatibilityTask.post(params));
        } catch (IOException e) {
            // An IOException skips onResponse and gives false.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onResult(result);
    }
}
