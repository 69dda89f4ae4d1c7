/*
 * Subclasses override getScreenName or getPolicyText; closeFragment and goBack both leave the
 * screen through MainActivity.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;

/**
 * A screen of MainActivity's container. Its screen name, by default its tag, names it for
 * analytics and names the back stack entry of a screen added over it.
 */
public class BaseFragment extends Fragment {
    public String getScreenName() {
        // Null when the fragment was added without a tag.
        return getTag();
    }

    public String getBackStackName() {
        return getScreenName();
    }

    /** The text of the policy the screen shows; none by default. */
    public String getPolicyText() {
        return null;
    }

    /** Closes this screen as Back closes one: the screen it uncovers is navigated to. */
    void closeFragment() {
        ((MainActivity) getActivity()).notifyTopBackStackEntry();
        // popBackStack only schedules the pop, so MainActivity is told while this screen's entry
        // is still on top.
        getFragmentManager().popBackStack();
    }

    void goBack() {
        getActivity().onBackPressed();
    }
}
