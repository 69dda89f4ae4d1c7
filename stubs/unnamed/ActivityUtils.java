package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the app framework's activity helper; the transition animation is not played.
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Intent intent, int animation, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity, int animation) {
        activity.finish();
    }
}
