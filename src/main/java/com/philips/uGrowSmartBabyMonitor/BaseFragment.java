package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;

/**
 * A screen of MainActivity's container. Its screen name, by default its tag, names it for
 * analytics and names the back stack entry of a screen added over it.
 */
public class BaseFragment extends Fragment {
    public String getScreenName() {
        return getTag();
    }

    public String getBackStackName() {
        return getScreenName();
    }
}
