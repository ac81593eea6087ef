/*
 * Builds a dialog fragment from a title, a message and caller-made DialogButton views, all set
 * before the dialog is shown. onCreateView inflates the core dialog layout, hides its close,
 * question and answer parts, and lays the buttons out at equal widths. The click handlers belong
 * to the caller. The buttonClicked flag and the dismiss listener let the caller tell a dismiss
 * caused by a button from any other dismiss.
 */
package com.ralbetec.babybus.core.service.widget.commondialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment with a title, a message and the caller's buttons side by side.
 */
public class CommonDialog extends DialogFragment {

    private String title;
    private String content;
    /**
     * Holds the same button view objects across view re-creation, and each run of onCreateView
     * adds these same instances again.
     */
    private final List<DialogButton> buttons = new ArrayList<>();
    private boolean buttonClicked;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void addButton(DialogButton button) {
        buttons.add(button);
    }

    /**
     * Replaces the current buttons rather than appending to them, and copies the references into
     * this list, so later changes to the caller's list have no effect here.
     */
    public void setButtons(List<? extends DialogButton> buttons) {
        this.buttons.clear();
        this.buttons.addAll(buttons);
    }

    /** Set once one of the buttons has handled a click. */
    public void setButtonClicked(boolean buttonClicked) {
        // Nothing in this class sets or resets the flag, so a button's handler must set it before
        // dismissing, and it carries over if the same dialog is shown again.
        this.buttonClicked = buttonClicked;
    }

    public boolean isButtonClicked() {
        return buttonClicked;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up before any content is added, because requestFeature throws once the
        // dialog's content view exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = inflater.inflate(R.layout.core_dialog, container, false);
        // INVISIBLE keeps the close button's space in the layout, while the question and answer
        // parts are GONE and take no space.
        view.findViewById(R.id.core_dialog_close).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.core_dialog_question).setVisibility(View.GONE);
        view.findViewById(R.id.core_dialog_answer).setVisibility(View.GONE);
        showText(view.findViewById(R.id.core_dialog_title), title);
        showText(view.findViewById(R.id.core_dialog_content), content);
        LinearLayout row = view.findViewById(R.id.core_dialog_buttons);
        // Clears any views the layout declares in the row, so that only the caller's buttons show.
        row.removeAllViews();
        // At density 3 this gives a margin of 24 px and a button height of 120 px.
        int margin = (int) (getResources().getDisplayMetrics().density * 8);
        int height = (int) (getResources().getDisplayMetrics().density * 40);
        for (DialogButton button : buttons) {
            // A view can have only one parent. After an earlier view creation the button still
            // sits in the old row, and addView would throw IllegalStateException unless it is
            // removed first.
            if (button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            // Width 0 with weight 1 splits the row equally, so two buttons each get half the row
            // minus their 8 dp side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
            params.setMargins(margin, 0, margin, 0);
            row.addView(button, params);
        }
        return view;
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view so that it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls super first, so the fragment's own dismiss handling runs before the caller's
        // listener.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
