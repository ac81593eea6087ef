/*
 * Contract for turning a clicked served button into its action; CommonDialogBuilder sets the
 * handler first and then dispatches, on every click.
 */
package com.ralbetec.babybus.base.dialog;

import android.content.Context;

import com.ralbetec.babybus.core.service.appconfig.ButtonConfig;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * Turns a clicked served button into its action.
 */
public interface DialogActionListener {
    void dispatch(Context context, CommonDialog commonDialog, ButtonConfig config);

    void setActionHandler(ActionHandler actionHandler);
}
