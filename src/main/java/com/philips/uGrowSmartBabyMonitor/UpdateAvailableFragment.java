/*
 * Static entry point that hands the monitor's jid to the contact service's firmware-details
 * request and returns at once, without waiting for a reply.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * A newer firmware is out for a monitor: its details are asked for, and the monitor's answer
 * offers the update.
 */
public final class UpdateAvailableFragment {
    static void show(String jid) {
        CSipContactService.requestFirmwareDetails(jid);
    }
}
