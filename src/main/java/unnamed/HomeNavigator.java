/*
 * NEW_TASK lets this start from any Context, and CLEAR_TOP removes screens above an existing
 * launcher screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Leads to the app's home: its launcher screen, on top of a cleared task.
 */
public class HomeNavigator {

    public static void gotoHome(Context context) {
        context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
