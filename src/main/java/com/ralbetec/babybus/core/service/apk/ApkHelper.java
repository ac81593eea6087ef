/*
 * Overview: turns a tap on an offered app into one of four outcomes and reports which one to a
 * listener. The package-level act method is the shared core. It launches the app if it is
 * installed, installs a finished download whose file still exists, or otherwise creates or reuses
 * a DownloadInfo keyed by package name and starts it. act returns true when something was opened
 * or installed and false when a download was queued. The click handlers map that boolean onto
 * their callbacks, and the refresh methods read the same download record to draw progress or row
 * state.
 */
package com.ralbetec.babybus.core.service.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.util.activity.ActivityNavigator;
import com.ralbetec.babybus.core.service.widget.progressbar.AppDownloadProgressBar;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;

import java.io.File;

/**
 * What a tap on an offered app does: open its detail page, open the installed app, install the
 * downloaded apk, or download it through the download engine (type APK, keyed by package name).
 */
public class ApkHelper {

    /**
     * A detail-page jump always reports onClick, even though nothing was installed or downloaded.
     * When act queues a download, onDownload(false) is reported.
     */
    public static void handleAppClick(Activity activity, ApkBean app, AppClickListener listener) {
        if (app.isUseTurnToAppDetail()) {
            AppDetailParam param = new AppDetailParam();
            param.setAppKey(app.getAppKey());
            param.setOwnAnalysisPage(app.getAppOwnAnalysisPage());
            param.setOwnAnalysisPosition4Page(app.getAppOwnAnalysisPosition4Page());
            ActivityNavigator.openAppDetail(param);
            listener.onClick();
        } else if (act(activity, app)) {
            listener.onClick();
        } else {
            listener.onDownload(false);
        }
    }

    /**
     * Same as the act path of handleAppClick, but there is no detail-page branch, so
     * UseTurnToAppDetail is ignored here.
     */
    public static void handleClick(Context context, ApkBean app, ApkActionCallback callback) {
        if (act(context, app)) {
            callback.onAppClick();
        } else {
            callback.onAppDownload(false);
        }
    }

    /**
     * The button label is fixed when the dialog is built. If the app is installed while the dialog
     * is open, the label stays "下载", but act still launches the installed app.
     */
    public static void showAppDetail(final Activity activity, final ApkBean app) {
        new AlertDialog.Builder(activity)
                .setTitle(app.getAppName())
                .setPositiveButton(isInstalled(activity, app.getAppKey()) ? "打开" : "下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        act(activity, app);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens or installs the app when it can; otherwise starts (or resumes) its download and returns
     * false.
     */
    static boolean act(Context context, ApkBean app) {
        return act(context, app.getAppKey(), app.getAppName(), app.getAppLogo(), app.getAppDownloadUrl());
    }

    /**
     * The order matters: installed wins over a finished download, and a finished download wins
     * over starting a new one. So an installed app is never downloaded again.
     */
    static boolean act(Context context, String appKey, String appName, String appLogo, String downloadUrl) {
        if (isInstalled(context, appKey)) {
            // This is null for a package without a launcher activity. The method still returns
            // true in that case, so callers treat the tap as handled.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(appKey);
            if (launch != null) {
                // NEW_TASK is needed because the context passed in may not be an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
            return true;
        }
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(appKey);
        // A FINISHED record whose file has been deleted falls through to the code below and is
        // restarted, since its state is not STARTED.
        if (info != null && info.getState() == DownloadState.FINISHED && info.getFileSavePath() != null
                && new File(info.getFileSavePath()).exists()) {
            install(context, new File(info.getFileSavePath()));
            return true;
        }
        // The new record is saved before it is started, so later lookups by appKey and
        // DownloadStateEvents find it.
        if (info == null) {
            info = new DownloadInfo();
            info.setType(DownloadInfo.DownloadType.APK);
            info.setSourceId(appKey);
            info.setFileName(appName);
            info.setIconPath(appLogo);
            info.setDownloadUrl(downloadUrl);
            info.setState(DownloadState.WAITING);
            DownloadManager.getInstance().saveDownload(info);
        }
        // Prevents restarting a download that is already running. Any other state, including
        // WAITING, is handed to startDownload.
        if (info.getState() != DownloadState.STARTED) {
            DownloadManager.getInstance().startDownload(info);
        }
        return false;
    }

    /** The detail page's button: open, install or download the app. */
    public static void download(Activity activity, AppDetailBean app, ApkDownloadCallback callback) {
        // Inverts act: true tells the callback that a download was queued.
        callback.onDownload(!act(activity, app.getAppKey(), app.getAppName(), app.getAppLogo(), app.getAppDownloadUrl()));
    }

    /** The detail page's button shows the download's progress (full once downloaded or installed). */
    public static void refreshDownloadState(Activity activity, AppDetailBean app, AppDownloadProgressBar progressBar) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(app.getAppKey());
        progressBar.setMax(100);
        if (isInstalled(activity, app.getAppKey()) || (info != null && info.getState() == DownloadState.FINISHED)) {
            progressBar.setProgress(100);
        } else if (info != null && info.getFileLength() > 0) {
            // Multiplying before dividing keeps the percentage from rounding down to 0. For
            // example, 2,500 of 10,000 bytes gives 250,000 / 10,000 = 25. A file length of 0 or
            // less falls to the else branch, so there is no division by zero.
            progressBar.setProgress((int) (info.getProgress() * 100 / info.getFileLength()));
        } else {
            progressBar.setProgress(0);
        }
    }

    /** The app manager's row: the app's state as the rows read it (1/2 downloading, 3/7 resumable, 4 downloaded, 6 installed, 0 none). */
    public static void refreshAppState(Activity activity, AppManagerBean app, AppDownloadProgressBar progressBar) {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(app.getAppKey());
        // Installed takes precedence over any download record, matching the order used in act.
        if (isInstalled(activity, app.getAppKey())) {
            app.setAppDownloadState(6);
        } else if (info == null) {
            app.setAppDownloadState(0);
        } else if (info.getState() == DownloadState.FINISHED) {
            app.setAppDownloadState(4);
        } else if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
            app.setAppDownloadState(info.getState().value());
        } else {
            // Every state that is not installed, absent, FINISHED, STARTED or WAITING ends here:
            // ERROR becomes 7 and everything else becomes 3.
            app.setAppDownloadState(info.getState() == DownloadState.ERROR ? 7 : 3);
        }
    }

    /** A row's button in the app manager: open, install, download or resume the app. */
    public static void handleAppClick(Activity activity, ApkBean app, AppActionListener listener) {
        // onAction is called whatever act decided; the listener is not told whether a download
        // began.
        act(activity, app);
        listener.onAction();
    }

    /** "3岁+" for age 3. */
    public static String getAgeText(int age) {
        return age + "岁+";
    }

    /**
     * Returns false for an unknown package, and also for a NullPointerException raised during the
     * lookup, such as one caused by a null name.
     */
    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    static void install(Context context, File apk) {
        // The authority is this app's package name plus ".apkprovider". A FileProvider with
        // exactly that authority must cover the file's folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".apkprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI. NEW_TASK allows a
        // non-Activity context to start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
