/*
 * An implementer registered on the event bus gets each posted refresh event through its single
 * onEvent.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import unnamed.DevConfigRefreshEvent;

/**
 * Event bus subscriber contract that receives DevConfigRefreshEvent events.
 */
public interface WifiChoosePageEvent {
    void onEvent(DevConfigRefreshEvent event);
}
