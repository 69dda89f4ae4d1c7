/*
 * Wraps an optional popup window so that callers can dismiss it without a null check; with no
 * window set, dismiss does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupWindowHolder {

    private PopupWindow popupWindow;

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }
}
