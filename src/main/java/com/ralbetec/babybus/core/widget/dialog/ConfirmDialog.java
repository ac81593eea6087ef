package com.ralbetec.babybus.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.core.service.widget.dialog.QuestionDialog;

/**
 * A message with button texts of the caller's choosing, sized to a share of the screen width.
 */
public class ConfirmDialog extends QuestionDialog {

    private final ConfirmDialogListener listener;
    private final float widthRatio;

    /**
     * @param showClose    whether the close button shows
     * @param singleButton whether only the confirm button shows
     * @param widthRatio   the dialog's width as a share of the screen width
     */
    public ConfirmDialog(Context context, String cancelText, String confirmText, String content,
                         ConfirmDialogListener listener, boolean cancelable, boolean canceledOnTouchOutside,
                         boolean showClose, boolean singleButton, float widthRatio) {
        super(context, cancelable, null, content, false);
        this.listener = listener;
        this.widthRatio = widthRatio;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        getButton(false).setText(cancelText);
        getButton(true).setText(confirmText);
        getButton(false).setVisibility(singleButton ? View.GONE : View.VISIBLE);
        getCloseView().setVisibility(showClose ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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
        listener.onCancel();
    }
}
