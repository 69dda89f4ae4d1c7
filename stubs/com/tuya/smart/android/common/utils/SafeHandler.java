package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the cloud SDK's handler helper: a handler on the main thread.
 */
public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.getMainLooper());
    }
}
