/*
 * Navigates to /account/feedback through the router, then dismisses the dialog; the context and
 * both button arguments go unused.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.RouteNavigator;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * Opens the feedback screen, then closes the dialog.
 */
public class FeedbackAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        RouteNavigator.getInstance().build("/account/feedback").navigation();
        dialog.dismiss();
    }
}
