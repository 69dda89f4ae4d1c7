package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stands in for the app framework's busy indicator: one progress dialog at a time.
 */
public class LoadingUtils {

    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        hideLoading();
        dialog = ProgressDialog.show(context, null, null, true, false);
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
