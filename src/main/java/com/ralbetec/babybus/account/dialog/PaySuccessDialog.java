/*
 * Reuses PayConfirmDialog's args and period helpers, so the success text shows the same name and
 * date range as the renewal prompt. It fills the same message layout that PayErrorDialog uses, and
 * its close button only notifies the listener.
 */
package com.ralbetec.babybus.account.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.babybus.account.R;

/**
 * Tells that the server confirmed the payment, with the package and its period.
 */
public class PaySuccessDialog extends DialogFragment {

    public interface PaySuccessListener {
        void onClose();
    }

    /**
     * Like the other dialogs' listeners, this one is lost when the fragment is recreated.
     */
    private PaySuccessListener listener;

    /**
     * startTime and endTime are epoch milliseconds. VIP times held as text, such as TradeBean's,
     * must be converted before they are passed in.
     */
    public static PaySuccessDialog newInstance(String name, long startTime, long endTime) {
        PaySuccessDialog dialog = new PaySuccessDialog();
        dialog.setArguments(PayConfirmDialog.args(name, startTime, endTime));
        return dialog;
    }

    public void setListener(PaySuccessListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_dialog_pay_message, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("支付成功：" + PayConfirmDialog.period(getArguments()));
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        return view;
    }
}
