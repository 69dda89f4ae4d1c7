package com.philips.uGrowSmartBabyMonitor;

/**
 * A monitor's view.
 */
public class MonitorViewFragment extends BaseFragment {
}
