package com.ralbetec.babybus.base.dialog;

import android.content.Context;

/**
 * Handles a dialog button's action code for the dialog's own bookkeeping (analytics, reminders).
 */
public interface ActionHandler {
    void handleAction(Context context, String action, Object... args);
}
