package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stands in for the UI kit's input dialog: a platform alert dialog with a text field (the given
 * text, the placeholder as its hint) whose buttons hand the dialog, and the typed text, to the
 * listener.
 */
public class DialogUtil {

    public interface SimpleInputDialogInterface {
        void onConfirm(DialogInterface dialog, String inputText);

        void onCancel(DialogInterface dialog);
    }

    public static void showInputDialog(Context context, String title, String content, String placeholder,
                                       boolean cancelable, SimpleInputDialogInterface listener) {
        final EditText input = new EditText(context);
        input.setText(content);
        input.setHint(placeholder);
        new AlertDialog.Builder(context).setTitle(title).setView(input).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm(dialog, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel(dialog))
                .show();
    }
}
