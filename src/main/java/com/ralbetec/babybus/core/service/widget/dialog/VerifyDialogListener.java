/*
 * Same callbacks as ConfirmDialogListener, typed for VerifyDialog's constructor.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

public interface VerifyDialogListener extends ConfirmDialogListener {
}
