/*
 * The message puts the monitor's name in place of #USER#, then adds the update's descriptions one
 * per line. Accepting starts the upgrade, makes the entry the service's current contact and opens
 * FirmwareInfoFragment. Postponing only sets updatePostponed on the entry.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.text.TextUtils;

/**
 * Asks to flash a monitor with the update it offered, showing what the update brings. A mandatory
 * update cannot be put off. Once flashing starts, the monitor's firmware screen shows it.
 */
public final class FirmwareUpgradeDialog {
    static void show(final CallState entry, boolean mandatory) {
        final MainActivity activity = MainActivity.instance;
        String message = DeviceUtils.replacePlaceholders(R.string.Firmware_update_available_for_USER_Do_you_want_to_update_now,
                new String[]{"#USER#"}, new String[]{entry.displayName}) + "\n\n" + TextUtils.join("\n", entry.firmwareDescriptions);
        new AlertNotifier(activity).showChoice(R.string.update_now, message, activity.getString(R.string.update_now), new Runnable() {
            @Override
            public void run() {
                CSipContactService.startFirmwareUpgrade(entry.jid, entry.firmwareVersion);
                // Set before the fragment is added, so that its entry() picks this monitor and not
                // the one being watched.
                CSipContactService.instance.currentContact = entry;
                activity.addFragment(new FirmwareInfoFragment(), DeviceUtils.TAG_FIRMWARE_DETAILS);
            }
        }, mandatory ? null : activity.getString(R.string.update_later), new Runnable() {
            @Override
            public void run() {
                entry.updatePostponed = true;
            }
        });
    }
}
