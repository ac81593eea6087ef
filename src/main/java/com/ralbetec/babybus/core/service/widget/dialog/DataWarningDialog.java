package com.ralbetec.babybus.core.service.widget.dialog;

import android.content.Context;

/**
 * Parental gate before using mobile data: onConfirm only after the right answer.
 */
public class DataWarningDialog extends ConfirmDialog {

    public DataWarningDialog(Context context, DataWarningListener listener, boolean cancelable, String title, String html) {
        super(context, listener, cancelable, title, html, true);
    }
}
