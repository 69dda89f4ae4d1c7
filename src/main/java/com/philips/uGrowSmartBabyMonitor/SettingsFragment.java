package com.philips.uGrowSmartBabyMonitor;

/**
 * The settings, a pop-up screen.
 */
public class SettingsFragment extends BaseFragment {
}
