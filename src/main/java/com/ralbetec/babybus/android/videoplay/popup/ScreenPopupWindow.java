package com.ralbetec.babybus.android.videoplay.popup;

import android.app.Activity;

import com.ralbetec.babybus.android.videoplay.R;

/**
 * Listen before sleep: the screen is covered and only the sound plays on; it shows what plays.
 */
public class ScreenPopupWindow extends PlayerPopupWindow {

    public ScreenPopupWindow(Activity activity, PopupListener listener) {
        super(activity, R.layout.video_popup_screen, listener);
    }
}
