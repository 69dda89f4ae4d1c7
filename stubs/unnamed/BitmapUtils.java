package unnamed;

import android.graphics.Bitmap;

/**
 * Stands in for the app framework's bitmap helper: scales a bitmap so its longer side is size.
 */
public class BitmapUtils {

    public static Bitmap resize(Bitmap bitmap, int size) {
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
