/*
 * Builds a CommonDialog with one button per served config, in list order, along with its title,
 * content and dismiss listener. On each click, the handler is handed to the listener first, then
 * the dialog and the clicked config are dispatched, and only after that is the dialog marked as
 * clicked.
 */
package com.ralbetec.babybus.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralbetec.babybus.core.service.appconfig.ButtonConfig;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.service.widget.commondialog.DialogButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a CommonDialog from served button configs; a click hands the button to the listener with
 * the dialog's action handler.
 */
public class CommonDialogBuilder {

    public static CommonDialog createDialog(final Context context, String title, String content, List<ButtonConfig> configs,
                                            final DialogActionListener listener, final ActionHandler actionHandler,
                                            DialogInterface.OnDismissListener dismissListener) {
        final CommonDialog dialog = new CommonDialog();
        List<DialogButton> buttons = new ArrayList<>();
        for (final ButtonConfig config : configs) {
            // The button's third argument is true only for the action code TargetComment.
            DialogButton button = new DialogButton(context, config.getButtonContent(), "TargetComment".equals(config.getActionCode()));
            button.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every click, just before dispatch, so the listener uses this dialog's
                    // handler even when the same listener is shared.
                    listener.setActionHandler(actionHandler);
                    listener.dispatch(context, dialog, config);
                    // Marked after dispatch, so an action that dismisses the dialog runs before
                    // the flag is set.
                    dialog.setButtonClicked(true);
                }
            });
            buttons.add(button);
        }
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setButtons(buttons);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }
}
