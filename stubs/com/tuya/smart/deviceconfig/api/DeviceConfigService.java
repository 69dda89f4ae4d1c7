package com.tuya.smart.deviceconfig.api;

/**
 * Stands in for the framework's device-config micro-service contract, found through ServiceManager.
 */
public abstract class DeviceConfigService {
}
