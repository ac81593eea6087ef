package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.util.MarketUtils;

/**
 * Opens the app's page in the market, then closes the dialog.
 */
public class CommentAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        MarketUtils.openMarket(context);
        dialog.dismiss();
    }
}
