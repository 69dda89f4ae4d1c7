package com.philips.uGrowSmartBabyMonitor;

/**
 * An empty screen: it stands on the back stack while a menu shows, so Back leaves the menu.
 */
public class PlaceholderFragment extends BaseFragment {
}
