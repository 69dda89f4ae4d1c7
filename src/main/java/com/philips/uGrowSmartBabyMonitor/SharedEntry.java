package com.philips.uGrowSmartBabyMonitor;

/**
 * An entry shared between screens; MainActivity keeps two of them.
 */
public class SharedEntry {
}
