/*
 * A per-monitor switch that stays true until other code turns it off.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * Per monitor: whether its firmware reports (details, flashing, version checks) are acted on.
 */
public class FirmwareInfo {
    public boolean enabled = true;

    public FirmwareInfo(String jid) {
    }
}
