/*
 * Shows the renewal text built from the dialog's arguments and reports the two buttons to a
 * listener. newInstance stores the name and times in the arguments bundle. The package-level args
 * and period helpers are shared with PaySuccessDialog, so both dialogs format the same period
 * line.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks a VIP to confirm the renewal: the package and the new period.
 */
public class PayConfirmDialog extends DialogFragment {

    public interface PayConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The listener is a plain field and is not kept in the arguments. A dialog the system
     * recreates therefore has no listener, and its buttons do nothing until setListener is called
     * again.
     */
    private PayConfirmListener listener;

    public static PayConfirmDialog newInstance(String name, long startTime, long endTime) {
        PayConfirmDialog dialog = new PayConfirmDialog();
        dialog.setArguments(args(name, startTime, endTime));
        return dialog;
    }

    /**
     * The times are epoch milliseconds, since period passes them straight to new Date.
     */
    static Bundle args(String name, long startTime, long endTime) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("start", startTime);
        bundle.putLong("end", endTime);
        return bundle;
    }

    /**
     * Produces the name, a newline, then the start and end dates joined by " 至 ". The dates use
     * the device's default time zone; Locale.CHINA affects only the formatting symbols.
     */
    static String period(Bundle args) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return args.getString("name") + "\n" + format.format(new Date(args.getLong("start")))
                + " 至 " + format.format(new Date(args.getLong("end")));
    }

    public void setListener(PayConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_dialog_pay_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("续费会员：" + period(getArguments()));
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }
}
