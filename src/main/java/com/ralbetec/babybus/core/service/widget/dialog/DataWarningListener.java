/*
 * Same callbacks as ConfirmDialogListener, typed for DataWarningDialog's constructor.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

public interface DataWarningListener extends ConfirmDialogListener {
}
