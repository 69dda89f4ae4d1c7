/*
 * Notifier.text maps each value to a message, and APP_CONNECTION_LOST and NOTHING both fall to its
 * default, the no-connection text.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * What an alert or system notification is about; it also picks the alert sound.
 */
public enum NotificationType {
    SOUND_NOTIFICATION,
    BABY_CONNECTION_LOST,
    APP_CONNECTION_LOST,
    POWER_NOTIFICATION,
    HUMIDITY_LOW_NOTIFICATION,
    HUMIDITY_HIGH_NOTIFICATION,
    TEMPERATURE_LOW_NOTIFICATION,
    TEMPERATURE_HIGH_NOTIFICATION,
    NOTHING
}
