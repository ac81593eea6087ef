package com.ralbetec.babybus.core.service.widget.dialog;

import android.content.Context;

/**
 * Parental gate: onConfirm only after the right answer.
 */
public class VerifyDialog extends ConfirmDialog {

    public VerifyDialog(Context context, VerifyDialogListener listener, boolean cancelable, String title, String html) {
        super(context, listener, cancelable, title, html, true);
    }
}
