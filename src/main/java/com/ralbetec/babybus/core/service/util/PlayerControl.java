/*
 * Shows the app's toasts through one static slot. Every show method builds a Toast and passes it
 * to show, which cancels the one held before, then stores and shows the new one. A fresh message
 * therefore replaces the last one rather than queuing behind it.
 */
package com.ralbetec.babybus.core.service.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts. One toast at a time: a new one replaces the one showing.
 */
public final class PlayerControl {

    private static Toast toast;

    private PlayerControl() {
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
    public static void showToast(Context context, String text, int duration) {
        // The application context is used so the toast holds no reference to the calling activity.
        show(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public static void showCenter(Context context, String text) {
        Toast t = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        show(t);
    }

    /** A toast on a coloured background at the given gravity and offsets. */
    public static void showAt(Context context, String text, int duration, int color, int gravity, int x, int y) {
        Context app = context.getApplicationContext();
        TextView view = new TextView(app);
        // The padding is 8 dp converted to pixels; at density 2.0 it is 16 px vertically and 32 px
        // horizontally, and the corner radius is also 32.
        int padding = (int) (app.getResources().getDisplayMetrics().density * 8);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setTextColor(0xFFFFFFFF);
        view.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(padding * 2);
        view.setBackground(background);
        Toast t = new Toast(app);
        t.setView(view);
        t.setDuration(duration);
        t.setGravity(gravity, x, y);
        show(t);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(Toast next) {
        // Cancelling first keeps at most one toast from this class visible; cancel can also be
        // called on its own to clear it.
        cancel();
        toast = next;
        next.show();
    }
}
