/*
 * Dismisses the given dialog and nothing else; both button arguments are ignored.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * Closes the dialog.
 */
public class CloseAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        dialog.dismiss();
    }
}
