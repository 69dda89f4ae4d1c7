/*
 * A single static dialog reference. Showing a new dialog first dismisses the old one, and styling
 * affects only the current one.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * One loading dialog at a time, with its message, and its window's dim and transparency.
 */
public class LoadingDialogUtil {
    private static ProgressDialog loading;

    public static void showLoading(Context context, String message) {
        // Closing the old dialog first keeps at most one on screen.
        dismissLoading();
        // The dialog is indeterminate and not cancelable, so Back does not close it; only
        // dismissLoading does.
        loading = ProgressDialog.show(context, null, message, true, false);
    }

    public static void setLoadingStyle(float dimAmount, float alpha) {
        if (loading == null) {
            return;
        }
        // This only changes a dialog already shown, so call it after showLoading; dim and alpha
        // range from 0 to 1.
        WindowManager.LayoutParams params = loading.getWindow().getAttributes();
        params.dimAmount = dimAmount;
        params.alpha = alpha;
        loading.getWindow().setAttributes(params);
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // The reference is cleared even if the dialog was already hidden, so setLoadingStyle then
        // does nothing.
        loading = null;
    }
}
