/*
 * Hides a view without keeping its layout space; a null view is skipped instead of throwing.
 */
package unnamed;

import android.view.View;

/**
 * View visibility helper.
 */
public class ViewUtils {

    public static void setGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
