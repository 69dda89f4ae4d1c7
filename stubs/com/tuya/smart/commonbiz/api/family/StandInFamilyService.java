package com.tuya.smart.commonbiz.api.family;

import unnamed.HomeManager;

/**
 * Stand-in family micro-service (registered in the manifest's application meta-data): the
 * current home is the framework's current home.
 */
public class StandInFamilyService extends AbsFamilyService {

    @Override
    public long b() {
        return HomeManager.getInstance().getCurrentHomeId();
    }
}
