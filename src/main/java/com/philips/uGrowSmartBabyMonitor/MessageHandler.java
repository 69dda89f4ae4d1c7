/*
 * send packs type, arg2 and obj into a pooled Message and queues it, while runDelayed queues a
 * Runnable after the given delay; both end up on the main looper's queue.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main thread, whichever thread builds it or sends to it. A message's arg1 is its
 * type.
 */
public class MessageHandler extends Handler {
    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public final void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public final void send(int type, int arg2, Object obj) {
        Message message = obtainMessage();
        message.arg1 = type;
        message.arg2 = arg2;
        message.obj = obj;
        sendMessage(message);
    }
}
