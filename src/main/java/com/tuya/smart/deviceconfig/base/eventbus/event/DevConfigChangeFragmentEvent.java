/*
 * Implementers receive ConfigStatusEvent through onEventMainThread, so they may update views
 * directly.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import unnamed.ConfigStatusEvent;

/**
 * Event bus subscriber contract for a device's set-up status, delivered on the main thread.
 */
public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(ConfigStatusEvent event);
}
