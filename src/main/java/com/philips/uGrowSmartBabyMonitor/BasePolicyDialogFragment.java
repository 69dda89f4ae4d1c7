/*
 * Subclasses override getPolicyText; this base returns null, meaning no text.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.DialogFragment;

/**
 * A policy text shown as a dialog.
 */
public class BasePolicyDialogFragment extends DialogFragment {
    public String getPolicyText() {
        return null;
    }
}
