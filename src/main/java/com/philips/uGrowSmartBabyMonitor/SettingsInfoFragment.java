package com.philips.uGrowSmartBabyMonitor;

/**
 * A settings page showing information.
 */
public class SettingsInfoFragment extends BaseFragment {
}
