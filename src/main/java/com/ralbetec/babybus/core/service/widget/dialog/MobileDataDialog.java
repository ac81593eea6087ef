package com.ralbetec.babybus.core.service.widget.dialog;

import android.content.Context;

/**
 * Parental gate before downloading over mobile data: onVerifySuccess only after the right answer,
 * onVerifyFail after a wrong or empty one.
 */
public class MobileDataDialog extends QuestionDialog {

    private final MobileDataDialogListener listener;

    public MobileDataDialog(Context context, MobileDataDialogListener listener, boolean cancelable, String title, String html) {
        super(context, cancelable, title, html, true);
        this.listener = listener;
    }

    @Override
    protected void onPassed() {
        listener.onVerifySuccess();
    }

    @Override
    protected void onFailed() {
        listener.onVerifyFail();
    }

    @Override
    protected void onCancelClicked() {
        listener.onCancel();
    }

    @Override
    protected void onCloseClicked() {
        listener.onClose();
    }
}
