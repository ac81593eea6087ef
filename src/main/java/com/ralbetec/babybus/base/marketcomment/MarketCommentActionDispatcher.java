/*
 * Maps a button's action code to a DialogAction and runs it, first letting the ActionHandler given
 * through setActionHandler record the action or update state. softUpdate and TargetComment both
 * run CommentAction; NoRemind and CloseDialog both run CloseAction. Codes outside the switch do
 * nothing, and the handler is not called for them.
 */
package com.ralbetec.babybus.base.marketcomment;

import android.content.Context;

import com.ralbetec.babybus.base.dialog.ActionHandler;
import com.ralbetec.babybus.base.dialog.DialogActionListener;
import com.ralbetec.babybus.base.dialog.action.CloseAction;
import com.ralbetec.babybus.base.dialog.action.CommentAction;
import com.ralbetec.babybus.base.dialog.action.DialogAction;
import com.ralbetec.babybus.base.dialog.action.FeedbackAction;
import com.ralbetec.babybus.core.service.appconfig.ButtonConfig;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * Des:评论对话框动作转发器(目标动作)
 */
public class MarketCommentActionDispatcher implements DialogActionListener {

    /**
     * Set by the dialog builder before each dispatch; if it stays null, only the DialogAction
     * runs.
     */
    private ActionHandler actionHandler;

    @Override
    public void dispatch(Context context,CommonDialog commonDialog, ButtonConfig config) {
        if (config != null) {
            DialogAction dialogAction = null;
            // A null action code would throw here; the config null check does not cover it.
            switch (config.getActionCode()) {
                case "softUpdate":
                case "TargetComment":
                    dialogAction = new CommentAction();
                    break;
                case "Feedback":
                    dialogAction = new FeedbackAction();
                    break;
                case "NoRemind":
                    dialogAction = new CloseAction();
                    break;
                case "CloseDialog":
                    dialogAction = new CloseAction();
                    break;
            }
            if (dialogAction != null) {
                if (actionHandler != null) {
                    // The handler runs before the action executes and gets no extra arguments,
                    // only the action code.
                    actionHandler.handleAction(context, config.getActionCode());
                }
                dialogAction.execute(context,commonDialog, config.getArg1(), config.getArg2());
            }
        }
    }

    @Override
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

}
