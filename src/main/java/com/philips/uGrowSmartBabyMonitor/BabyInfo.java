/*
 * Plain holder with public fields; the text fields start empty rather than null, and picture
 * starts null.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.graphics.Bitmap;

/**
 * The profile of the baby a monitor watches.
 */
public class BabyInfo {
    public String name = "";
    public String birthDate = "";
    public String gender = "";
    public String relationship = "";
    public String dueDate = "";
    public boolean isFirstBaby;
    public Bitmap picture;

    public BabyInfo(String jid, boolean isFirstBaby) {
        // jid is not kept.
        this.isFirstBaby = isFirstBaby;
    }
}
