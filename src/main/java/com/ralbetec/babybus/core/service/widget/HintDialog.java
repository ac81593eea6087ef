/*
 * Adapts QuestionDialog to a two-method listener: confirming calls onConfirm, while both cancel
 * and close call onCancel, so the listener cannot tell those two apart.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.view.WindowManager;

import com.ralbetec.babybus.core.service.widget.dialog.QuestionDialog;

/**
 * A message with confirm and cancel; over the full-screen player it keeps the screen full.
 */
public class HintDialog extends QuestionDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Listener listener;

    public HintDialog(Context context, String message, Listener listener) {
        // Short form that is cancelable and not full screen.
        this(context, message, true, false, listener);
    }

    public HintDialog(Context context, String message, boolean cancelable, boolean fullScreen, Listener listener) {
        super(context, cancelable, null, message, false);
        this.listener = listener;
        // The full-screen flag is applied only when a window exists; without one the dialog stays
        // in normal mode.
        if (fullScreen && getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPassed() {
        // The listener must be non-null, because it is called here without a check.
        listener.onConfirm();
    }

    @Override
    protected void onCancelClicked() {
        listener.onCancel();
    }

    @Override
    protected void onCloseClicked() {
        listener.onCancel();
    }
}
