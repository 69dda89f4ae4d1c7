package com.philips.uGrowSmartBabyMonitor;

/**
 * The privacy page, a pop-up screen.
 */
public class PrivacyFragment extends BaseFragment {
}
