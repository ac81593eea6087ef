/*
 * Callbacks of ConfirmDialog; onDismiss also follows confirm, cancel and close.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();

    void onClose();

    void onDismiss();
}
