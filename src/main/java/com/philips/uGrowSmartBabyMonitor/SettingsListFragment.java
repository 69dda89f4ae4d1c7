package com.philips.uGrowSmartBabyMonitor;

/**
 * A settings page listing values.
 */
public class SettingsListFragment extends BaseFragment {
}
