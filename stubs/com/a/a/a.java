/*
 * Scales bitmaps whose longer side exceeds the display's down to it; others return as-is.
 */
package com.a.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Stand-in for an outside image library's bitmap helper (known only by its obfuscated name): a
 * decoded picture larger than the display is scaled down to it, to save memory; others stay.
 */
public final class a {
    public static Bitmap a(Bitmap bitmap) {
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        int limit = Math.max(display.widthPixels, display.heightPixels);
        int side = bitmap == null ? 0 : Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= limit) {
            return bitmap;
        }
        float scale = (float) limit / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
