/*
 * Carries no logic: an implementer registered on the event bus gets each posted update event in
 * onEvent.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import unnamed.DevConfigUpdateEvent;

/**
 * Event bus subscriber contract that receives DevConfigUpdateEvent events.
 */
public interface DevConfigSuccessUpdateEvent {
    void onEvent(DevConfigUpdateEvent event);
}
