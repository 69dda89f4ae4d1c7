/*
 * Builds an explicit intent for the given panel class, copies in the route's extras, and picks how
 * to start it from the context type and the request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a device panel screen with the route's extras; for a result where an activity asks with a
 * request code.
 */
public class PanelActivityLauncher {

    public static void launch(Context context, Bundle extra, int requestCode, Class<? extends Activity> panel) {
        Intent intent = new Intent(context, panel);
        if (extra != null) {
            intent.putExtras(extra);
        }
        // An activity with a request code of 0 or more starts the panel for a result. A negative
        // code such as -1 falls through to a plain start.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // From a non-activity context, such as the application, the platform requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
