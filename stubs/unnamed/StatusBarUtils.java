package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Stands in for the app framework's status bar helper: colours the status bar, with dark icons
 * on a light colour.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, boolean lightBar, boolean fitWindow) {
        activity.getWindow().setStatusBarColor(color);
        if (lightBar) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
