package com.ralbetec.babybus.core.service.widget.dialog;

import android.content.Context;

/**
 * Parental gate: onPass only after the right answer, onFail after a wrong or empty one; closing
 * counts as cancel.
 */
public class InputAnswerDialog extends QuestionDialog {

    private final InputAnswerListener listener;

    public InputAnswerDialog(Context context, InputAnswerListener listener, boolean cancelable, String title, String html) {
        super(context, cancelable, title, html, true);
        this.listener = listener;
    }

    @Override
    protected void onPassed() {
        listener.onPass();
    }

    @Override
    protected void onFailed() {
        listener.onFail();
    }

    @Override
    protected void onCancelClicked() {
        listener.onCancel();
    }

    @Override
    protected void onCloseClicked() {
        listener.onCancel();
    }

    @Override
    protected void onDismissed() {
        listener.onDismiss();
    }
}
