/*
 * Base for the player's popups: it inflates a layout into a focusable popup that fills the screen
 * and wires an optional close view to dismiss. Every dismissal, whatever caused it, is reported to
 * the listener along with the popup itself. show places the popup centred over the activity's
 * window. release closes it on destroy when it is registered as a lifecycle observer.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;

/**
 * A popup over the player: its close view (id video_popup_close) dismisses it, and dismissing
 * tells the listener. It goes with the screen.
 */
public class PlayerPopupWindow extends PopupWindow implements IPopupWindow {
    protected final Activity activity;

    public PlayerPopupWindow(Activity activity, int layoutId, final PopupListener listener) {
        // Passing true makes the popup focusable, so it takes touches and the back key while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        View close = getContentView().findViewById(R.id.video_popup_close);
        // Layouts without a close view are allowed; such popups close only in other ways.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss(PlayerPopupWindow.this);
                }
            }
        });
    }

    public PlayerPopupWindow show() {
        // A finishing activity is skipped so nothing is shown over a screen that is closing; the
        // popup is still returned for chaining.
        if (!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
