package com.ralbetec.babybus.android.videoplay.popup;

import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;

/**
 * A popup's events; each one a caller does not need is left empty.
 */
public class PopupListener implements IPopupWindow.Callback {

    public void onDismiss(PopupWindow popupWindow) {
    }

    public void onExit() {
    }

    public void onUnlockSuccess() {
    }
}
