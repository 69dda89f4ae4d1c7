package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * Stands in for the UI kit's dialogs: platform alert dialogs whose buttons call the listeners.
 */
public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface InputDialogListener {
        /** Gets the typed text; true closes the dialog. */
        boolean a(String text);
    }

    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String message, String confirm,
                                                    String cancel, BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message),
                confirm, cancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onConfirm(null)) {
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener.onCancel(null)) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String message,
                                                    ConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancelClick())
                .show();
    }

    /** An input dialog showing text (or hint when empty); save hands the text to the listener. */
    public static void a(Activity activity, String title, String hint, String text, String cancel, String save,
                         InputDialogListener listener) {
        final EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(title).setView(input), save, cancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.a(input.getText().toString())) {
                dialog.dismiss();
            }
        });
    }

    private static AlertDialog show(AlertDialog.Builder builder, String confirm, String cancel) {
        AlertDialog dialog = builder.setCancelable(false).setPositiveButton(confirm, null)
                .setNegativeButton(cancel, null).create();
        dialog.show();
        return dialog;
    }

    public interface SaveListener {
        /** Gets the typed text; true closes the dialog. */
        boolean onSave(String text);

        void onCancel();
    }

    /** An edit dialog with message and hint (where given) and the text to edit. */
    public static void showEditDialog(Activity activity, String title, String message, String hint, String text,
                                      String save, String cancel, SaveListener listener) {
        final EditText input = new EditText(activity);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setView(input), save, cancel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onSave(input.getText().toString())) {
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            listener.onCancel();
            dialog.dismiss();
        });
    }

    /** A dialog whose buttons close it when the listener answers true; an empty button text hides the button. */
    public static Dialog showBooleanConfirmDialog(Activity activity, String title, String message, String confirm,
                                                  String cancel, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        Dialog dialog = showConfirmAndCancelDialog(activity, title, message, confirm, cancel, listener);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
