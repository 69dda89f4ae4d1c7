/*
 * One static flag is shared among screens, and the stored HTML strings are converted to plain text
 * on each call.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.text.Html;

/**
 * The terms and the privacy policy, and whether one of them is on screen.
 */
public final class PolicyTexts {
    /** Set while a policy screen or dialog shows, so that no second one opens. */
    public static boolean dialogShowing = false;

    /** The international text of the terms (0) or of the privacy policy (any other type), without markup. */
    public static String getPolicyText(int policyType) {
        // fromHtml parses the markup and toString drops the spans. Only 0 picks the terms, so 1 or
        // -1 both give the privacy policy.
        return Html.fromHtml(DeviceUtils.getAppContext().getString(
                policyType == 0 ? R.string.ugrow_terms_string : R.string.ugrow_privacy_string)).toString();
    }
}
