/*
 * Builds the soft-update CommonDialog from configured buttons, skipping three action codes. Each
 * remaining button's click passes the ActionHandler to the shared DialogActionListener, dispatches
 * the button's config, then marks the dialog as clicked. The dismiss listener reads that clicked
 * flag, so a dismissal with no button click is logged as a close event.
 */
package com.ralbetec.babybus.base.grayrelease;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralbetec.babybus.base.R;
import com.ralbetec.babybus.base.dialog.ActionHandler;
import com.ralbetec.babybus.base.dialog.DialogActionListener;
import com.ralbetec.babybus.base.util.ResUtils;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.service.analytics.Analytics;
import com.ralbetec.babybus.core.service.appconfig.ButtonConfig;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.service.widget.commondialog.DialogButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:软更新对话框构建类
 */
public class GrayReleaseDialogBuilder {


    /**
     * 构建对话框
     *
     * @param context              上下文
     * @param title                标题
     * @param content              内容
     * @param configs              按钮配置
     * @param listener             触发监听器
     * @param actionHandler 处理动作接口
     */
    public static CommonDialog createDialog(final Context context, String title, String content, List<ButtonConfig> configs, final DialogActionListener listener, final ActionHandler actionHandler) {
        final CommonDialog dialog = new CommonDialog();
        List<DialogButton> buttons = new ArrayList<>();
        // configs must be non-null, and so must each action code, since equals is called on it.
        for (final ButtonConfig config : configs) {
            // The mandatory-update code and the two target-URL codes get no button in this dialog,
            // so they never reach the dispatcher from here.
            if (config.getActionCode().equals("MandatoryUpdate")
                    || config.getActionCode().equals("TargertInnerURL")
                    || config.getActionCode().equals("TargertOutURl")) {
                continue;
            }
            DialogButton button = createButton(context, dialog, config, listener, actionHandler);
            buttons.add(button);
        }
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setButtons(buttons);
        // Fires on every dismissal; the close event is recorded only when no button handled a
        // click, since the button's own handler records its action.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!dialog.isButtonClicked()) {
                    Analytics.getInstance().recordEvent(CoreApp.getContext(), ResUtils.getString(R.string.base_analyse_gray_release), "close_click", "关闭弹窗");
                }
            }
        });
        return dialog;
    }

    /**
     * 构建按钮
     *
     * @param context              上下文
     * @param dialog               Dialog组件
     * @param config               按钮配置
     * @param listener             触发监听器
     * @param actionHandler 处理动作接口
     */
    private static DialogButton createButton(final Context context, final CommonDialog dialog, final ButtonConfig config, final DialogActionListener listener, final ActionHandler actionHandler) {
        DialogButton commonDialogButton;
        // Only the soft-update button uses the two-argument DialogButton constructor; every other
        // button passes false as the third argument.
        if ("softUpdate".equals(config.getActionCode())){
            commonDialogButton = new DialogButton(context, config.getButtonContent());
        } else {
            commonDialogButton = new DialogButton(context, config.getButtonContent(), false);
        }
        commonDialogButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener instance serves all buttons of the dialog; the handler is set on it
                // just before dispatch, so the dispatcher can call handleAction for this click.
                listener.setActionHandler(actionHandler);
                listener.dispatch(context, dialog, config);
                // Tells the dismiss listener to skip its close event, since the dispatched action
                // already went through the handler.
                dialog.setButtonClicked(true);
            }
        });
        return commonDialogButton;
    }

}
