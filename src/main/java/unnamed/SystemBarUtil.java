/*
 * Parses the colour text and passes it, with the light-bar flag, to StatusBarUtils. Text that
 * Color.parseColor cannot read throws IllegalArgumentException.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;

/**
 * Colours the status bar with a colour given as text (#RRGGBB or #AARRGGBB).
 */
public class SystemBarUtil {

    public static void setColor(Activity activity, String color, boolean lightBar) {
        StatusBarUtils.setStatusBarColor(activity, Color.parseColor(color), lightBar, false);
    }
}
