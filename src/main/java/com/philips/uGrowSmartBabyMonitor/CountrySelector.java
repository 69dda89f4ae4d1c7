/*
 * Decides how to show a policy text by screen size and passes the type and region as the fragment
 * arguments "policyType" and "isUS". A shared flag in PolicyTexts stops a second policy from
 * opening while one is already up.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the terms or the privacy policy for the country chosen.
 */
public final class CountrySelector {
    /**
     * Shows the terms (0) or the privacy policy, in the US texts or the international ones: as a
     * dialog on a tablet, as a screen of its own on a phone. Nothing happens while one shows.
     */
    public static void showPolicy(Context context, int policyType, boolean isUS) {
        if (PolicyTexts.dialogShowing) {
            return;
        }
        // The flag is set before anything is built, so a second call that arrives meanwhile
        // returns at once.
        PolicyTexts.dialogShowing = true;
        Bundle args = new Bundle();
        args.putInt("policyType", policyType);
        args.putBoolean("isUS", isUS);
        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) context;
        if (DeviceUtils.isTablet(context)) {
            PolicyDialogFragment dialog = new PolicyDialogFragment();
            dialog.setArguments(args);
            dialog.show(activity.getFragmentManager(), "tagPolicyDialog");
        } else {
            PolicyFragment fragment = new PolicyFragment();
            fragment.setArguments(args);
            activity.addFragment(fragment, AppContext.privacyTag);
        }
    }
}
