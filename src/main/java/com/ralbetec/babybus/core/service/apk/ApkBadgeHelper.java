/*
 * Counts the APK downloads listed by DownloadManager whose state is not FINISHED and shows that
 * number on the given badge, hiding the badge at zero; the activity argument is not used.
 */
package com.ralbetec.babybus.core.service.apk;

import android.app.Activity;
import android.view.View;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.widget.BadgeView;

/**
 * The badge on the app-manager icon: how many app downloads are not finished yet.
 */
public class ApkBadgeHelper {

    public static void updateBadge(Activity activity, BadgeView badge) {
        int count = 0;
        for (DownloadInfo info : DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.APK)) {
            // Every state other than FINISHED counts.
            if (info.getState() != DownloadState.FINISHED) {
                count++;
            }
        }
        badge.setText(String.valueOf(count));
        // Example: two entries, one of them finished, give a visible badge reading 1.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
