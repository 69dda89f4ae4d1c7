package com.philips.uGrowSmartBabyMonitor;

/**
 * A settings page under the settings menu.
 */
public class SettingsDetailFragment extends BaseFragment {
}
