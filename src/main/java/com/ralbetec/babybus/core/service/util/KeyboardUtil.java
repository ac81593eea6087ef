/*
 * Hides the soft keyboard for a given activity.
 */
package com.ralbetec.babybus.core.service.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard control.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used instead; it still identifies
        // the activity's window, so the keyboard can be hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
