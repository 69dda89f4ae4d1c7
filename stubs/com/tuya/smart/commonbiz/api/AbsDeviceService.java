package com.tuya.smart.commonbiz.api;

import java.util.List;

/**
 * Stands in for the device micro-service; a(...) hands it newly added devices.
 */
public abstract class AbsDeviceService {
    public abstract void a(List<String> devIds, boolean flag);
}
