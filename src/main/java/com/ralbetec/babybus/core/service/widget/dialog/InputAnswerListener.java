/*
 * Callbacks of InputAnswerDialog; onFail may fire repeatedly before onPass.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

public interface InputAnswerListener {
    void onPass();

    void onFail();

    void onCancel();

    void onDismiss();
}
