/*
 * Callbacks of MobileDataDialog, which reports no separate dismissal event.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

public interface MobileDataDialogListener {
    void onVerifySuccess();

    void onVerifyFail();

    void onCancel();

    void onClose();
}
