package com.tuya.smart.commonbiz.api.family;

/**
 * Stands in for the family micro-service; b() gives the current home's id.
 */
public abstract class AbsFamilyService {
    public abstract long b();
}
