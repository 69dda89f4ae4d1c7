package com.philips.uGrowSmartBabyMonitor;

/**
 * The monitors' status, a pop-up screen.
 */
public class StatusFragment extends BaseFragment {
}
