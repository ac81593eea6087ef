/*
 * Gets the dialog's confirm click, or a cancel from either its cancel or its close button.
 */
package com.ralbetec.babybus.core.widget.dialog;

public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
