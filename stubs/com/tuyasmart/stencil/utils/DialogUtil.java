package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the app framework's dialog helper: a sheet along the bottom of the screen, the
 * screen's width.
 */
public class DialogUtil {

    public static void showBottomDialog(Dialog dialog, View content, Activity activity) {
        dialog.setContentView(content);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
