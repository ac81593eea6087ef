/*
 * Opens this app's details page in system settings, where its permissions are managed, and falls
 * back to the main settings screen when that page is unavailable.
 */
package com.ralbetec.babybus.core.service.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page where this app's permissions are managed.
 */
public class PermissionManagerLauncher {

    private final Activity activity;

    public PermissionManagerLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
