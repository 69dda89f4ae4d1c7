package com.tuya.smart.rnplugin.tyrctpublicmanager;

/**
 * The public module's spec, which its methods follow.
 */
public interface ITYRCTPublicManagerSpec {
}
