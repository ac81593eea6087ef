/*
 * Builds a centered text button whose background and text color come from one of two resource
 * pairs, picked by the primary flag. The one-argument constructor makes a primary button.
 */
package com.ralbetec.babybus.core.service.widget.commondialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

/**
 * A button of a CommonDialog: its text, and whether it is the highlighted one.
 */
public class DialogButton extends TextView {

    public DialogButton(Context context, String text) {
        // The default is true, so a button built without the flag gets the highlighted look.
        this(context, text, true);
    }

    public DialogButton(Context context, String text, boolean primary) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setBackgroundResource(primary ? R.drawable.core_dialog_button_primary : R.drawable.core_dialog_button_normal);
        setTextColor(context.getResources().getColor(primary ? R.color.common_white : R.color.core_dialog_text));
    }

    public void setOnClick(View.OnClickListener listener) {
        // This only forwards to setOnClickListener; CommonDialog adds no listener of its own, so
        // each button's click behavior comes from the caller alone.
        setOnClickListener(listener);
    }
}
