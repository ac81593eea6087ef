package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * What a served dialog button does, with the button's two arguments.
 */
public interface DialogAction {
    void execute(Context context, CommonDialog dialog, String arg1, String arg2);
}
