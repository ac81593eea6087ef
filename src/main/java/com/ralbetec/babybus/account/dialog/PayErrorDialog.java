/*
 * Shows the message given to newInstance and tells the listener when the close button is tapped.
 * The click handler only calls the listener and does not dismiss the dialog itself.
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
 * Shows why a payment did not go through.
 */
public class PayErrorDialog extends DialogFragment {

    public interface PayErrorListener {
        void onClose();
    }

    /**
     * This field does not survive the fragment being recreated, so setListener must be called
     * again afterwards.
     */
    private PayErrorListener listener;

    /**
     * The message is put in the arguments bundle so that it outlives recreation of the fragment.
     */
    public static PayErrorDialog newInstance(String message) {
        PayErrorDialog dialog = new PayErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(PayErrorListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_dialog_pay_message, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString("message"));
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
