/*
 * Forwards the four QuestionDialog events one to one to a ConfirmDialogListener: a passed confirm,
 * the cancel button, the close button and dismissal. The public constructor never asks a question.
 * The package-private one takes the asksQuestion flag, so subclasses here can turn the dialog into
 * a gate.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

import android.content.Context;

/**
 * Asks the user to confirm; the listener hears confirm, cancel, close and dismissal.
 */
public class ConfirmDialog extends QuestionDialog {

    private final ConfirmDialogListener listener;

    public ConfirmDialog(Context context, ConfirmDialogListener listener, boolean cancelable, String title, String html) {
        this(context, listener, cancelable, title, html, false);
    }

    ConfirmDialog(Context context, ConfirmDialogListener listener, boolean cancelable, String title, String html, boolean asksQuestion) {
        super(context, cancelable, title, html, asksQuestion);
        // Must not be null, because every hook below calls it without a check.
        this.listener = listener;
    }

    @Override
    protected void onPassed() {
        listener.onConfirm();
    }

    @Override
    protected void onCancelClicked() {
        listener.onCancel();
    }

    @Override
    protected void onCloseClicked() {
        listener.onClose();
    }

    @Override
    protected void onDismissed() {
        // Also runs after onConfirm, onCancel or onClose, because each of those paths ends by
        // dismissing the dialog.
        listener.onDismiss();
    }
}
