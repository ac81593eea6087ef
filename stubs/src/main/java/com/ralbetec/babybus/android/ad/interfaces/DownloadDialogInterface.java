// Stand-in for the ad layer's download-confirm callback.
package com.ralbetec.babybus.android.ad.interfaces;

public interface DownloadDialogInterface {
    void onConfirm();

    void onCancel();
}
