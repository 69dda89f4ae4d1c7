package com.tuya.smart.uispecs.component.dialog;

/**
 * Stands in for the UI kit's dialog listener; true closes the dialog.
 */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
