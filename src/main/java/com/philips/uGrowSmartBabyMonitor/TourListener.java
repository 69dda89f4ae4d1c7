/*
 * TourPages casts its activity to this, so its pages need a host activity that implements it.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.graphics.drawable.Drawable;

/**
 * The tour's pictures, decoded once and kept for its pages.
 */
public interface TourListener {
    Drawable getCachedDrawable(int resId);

    void loadImages(boolean useLandscapeImages);
}
