/*
 * Listener interface whose single method receives a ConfigFailureModel event.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import unnamed.ConfigFailureModel;

public interface ConfigFailureEvent {
    void onEvent(ConfigFailureModel event);
}
