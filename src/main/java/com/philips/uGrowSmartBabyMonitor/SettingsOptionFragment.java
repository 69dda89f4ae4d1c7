package com.philips.uGrowSmartBabyMonitor;

/**
 * A settings page picking an option.
 */
public class SettingsOptionFragment extends BaseFragment {
}
