/*
 * Subclasses handle messages by implementing onMessage; handleMessage is final, so every message
 * passes through to onMessage unchanged.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Message;

/**
 * A MessageHandler that hands every message to onMessage.
 */
public abstract class CustomMessageHandler extends MessageHandler {
    protected abstract void onMessage(Message message);

    @Override
    public final void handleMessage(Message message) {
        onMessage(message);
    }
}
