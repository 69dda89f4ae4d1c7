package com.tuya.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stands in for the cloud SDK's MVP presenter base: a main-thread handler whose messages come
 * back to handleMessage, dropped on destroy.
 */
public class BasePresenter implements Handler.Callback {

    protected Handler mHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
