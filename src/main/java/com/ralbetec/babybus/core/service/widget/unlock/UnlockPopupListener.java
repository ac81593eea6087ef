package com.ralbetec.babybus.core.service.widget.unlock;

public interface UnlockPopupListener {

    /** The right answer was given. */
    void onConfirm();

    void onCancel();

    void onDismiss();

    /** The parent chose to leave. */
    void onExit();
}
