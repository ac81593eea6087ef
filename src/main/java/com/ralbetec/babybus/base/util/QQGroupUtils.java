/*
 * Builds a deep link with the group key appended to its end and tries to open it from the given
 * activity.
 */
package com.ralbetec.babybus.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens QQ's join-group page for a group key.
 */
public final class QQGroupUtils {

    private QQGroupUtils() {
    }

    /** False when QQ is not installed. */
    public static boolean joinGroup(Activity activity, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            // True only means that an app accepted the intent; when no handler is installed,
            // ActivityNotFoundException is thrown and the method returns false.
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
