/*
 * Wraps the unlock popup for the rest and sleep reminders and maps its events onto a
 * PopupListener. Passing the gate calls onUnlockSuccess, dismissing calls onDismiss with null,
 * exiting calls onExit, and cancelling does nothing. It closes itself when an observed lifecycle
 * is destroyed.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.core.service.widget.unlock.UnlockPopup;
import com.ralbetec.babybus.core.service.widget.unlock.UnlockPopupListener;

/**
 * The rest and sleep reminders: playing goes on only after the parents' gate is passed.
 */
public class LimitPopupWindow extends UnlockPopup implements IPopupWindow {

    public LimitPopupWindow(Activity activity, String title, String content, final PopupListener listener) {
        super(activity, new UnlockPopupListener() {
            @Override
            public void onConfirm() {
                // The listener must not be null, since every mapped event calls it without a
                // check.
                listener.onUnlockSuccess();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
                listener.onDismiss(null);
            }

            @Override
            public void onExit() {
                listener.onExit();
            }
        }, false, title, content);
    }

    /**
     * Runs only when this popup is registered as a lifecycle observer; dismiss is skipped when the
     * popup is already hidden.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
