package com.philips.uGrowSmartBabyMonitor;

/**
 * The list of the account's contacts, a pop-up screen.
 */
public class ContactListFragment extends BaseFragment {
}
