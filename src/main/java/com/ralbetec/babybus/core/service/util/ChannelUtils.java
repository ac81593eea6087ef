package com.ralbetec.babybus.core.service.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralbetec.babybus.core.CoreApp;

/**
 * The release channel and build flags, from the application's manifest meta-data
 * ("CHANNEL", "TEST_MODE", "DOWNLOAD_DISABLED") and debuggable flag.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    private static Bundle getMetaData() {
        Context context = CoreApp.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? Bundle.EMPTY : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    /** The channel code, empty when the build names none. */
    public static String getChannel() {
        Object channel = getMetaData().get("CHANNEL");
        return channel == null ? "" : String.valueOf(channel);
    }

    public static boolean isDebugMode() {
        return (CoreApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestMode() {
        return getMetaData().getBoolean("TEST_MODE", false);
    }

    /** Channels whose market forbids downloading other apps. */
    public static boolean isDownloadDisabled() {
        return getMetaData().getBoolean("DOWNLOAD_DISABLED", false);
    }
}
