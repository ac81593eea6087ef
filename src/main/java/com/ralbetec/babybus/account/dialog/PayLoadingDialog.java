/*
 * Shows a fixed loading layout with no text or buttons. setCancelable(false) stops back presses
 * and outside taps from closing it, so whoever shows it must call dismiss when the order call
 * finishes.
 */
package com.ralbetec.babybus.account.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.account.R;

/**
 * Shown while an order is created or checked.
 */
public class PayLoadingDialog extends DialogFragment {

    public static PayLoadingDialog newInstance() {
        PayLoadingDialog dialog = new PayLoadingDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_dialog_pay_loading, container, false);
    }
}
