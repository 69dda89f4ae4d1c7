/*
 * Runs post on a background thread and delivers the body to the callback in onPostExecute, on the
 * main thread. The execute arguments are ignored; the JSON and the request code come from the
 * constructor. An IOException makes doInBackground return null, and onPostExecute drops null, so
 * callers only ever see successful replies. post is static and can also be called directly, off
 * the main thread.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request to the app's backend (SipConfig.serviceUrl) and hands the reply body to the
 * callback on the main thread, with the request's code. A failed request gives no callback.
 */
public class FirmwareCompatibilityTask extends AsyncTask<String, Void, String> {
    private final EventCallback callback;
    private final JSONObject params;
    private final int requestCode;

    public FirmwareCompatibilityTask(EventCallback callback, JSONObject params, int requestCode) {
        this.callback = callback;
        this.params = params;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... unused) {
        try {
            return post(params);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The request code goes back with the body so one callback can tell which request a reply
        // answers; a null callback is allowed and then gets nothing.
        if (result != null && callback != null) {
            callback.onStatusResponse(result, requestCode);
        }
    }

    /** POSTs the JSON to the backend and returns the reply body. */
    static String post(JSONObject params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SipConfig.serviceUrl).openConnection();
        try {
            // Connecting and each read are limited to 15 s. Going over either limit raises
            // SocketTimeoutException, an IOException, so no callback follows.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            // The request body is the JSON's text encoded as UTF-8, matching the Content-Type set
            // above.
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP status of 400 or above, getInputStream throws IOException, so error
            // bodies never reach the callback.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; the loop ends on any value of 0 or less.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Disconnects in finally, so the connection is released even when writing or reading
            // throws.
            connection.disconnect();
        }
    }
}
