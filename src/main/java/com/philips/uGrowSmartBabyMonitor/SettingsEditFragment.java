package com.philips.uGrowSmartBabyMonitor;

/**
 * A settings page editing one value.
 */
public class SettingsEditFragment extends BaseFragment {
}
