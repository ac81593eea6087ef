// Stand-in for the ad layer's confirm-dialog callback.
package com.ralbetec.babybus.android.ad.interfaces;

public interface CommonDialogInterface {
    void onConfirm();

    void onCancel();
}
