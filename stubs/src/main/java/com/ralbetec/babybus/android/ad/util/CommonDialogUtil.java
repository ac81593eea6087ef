// Stand-in for the ad layer's confirm dialog, as a plain AlertDialog.
package com.ralbetec.babybus.android.ad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;

public class CommonDialogUtil {
    public static void showDialog(Activity activity, String tips, final CommonDialogInterface callback) {
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
