/*
 * Reads every row of the app table through LitePal and keeps the rows whose app key is an
 * installed package. Each kept row becomes one AppManagerBean with an age label and the package's
 * first install time.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.core.service.apk.ApkHelper;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the app table that are installed on the device, with their install dates.
 */
public class InstalledAppHelper {

    public static List<AppManagerBean> getInstalledApps(Context context) {
        List<AppManagerBean> apps = new ArrayList<>();
        for (AppInfoBean info : DataSupport.findAll(AppInfoBean.class)) {
            try {
                // Throws NameNotFoundException when the package isn't installed, which skips the
                // row.
                PackageInfo pkg = context.getPackageManager().getPackageInfo(info.getAppKey(), 0);
                // A non-numeric agePlus throws NumberFormatException and drops the whole app, not
                // just its age; a null agePlus gives an empty label.
                String age = info.getAgePlus() == null ? "" : ApkHelper.getAgeText(Integer.parseInt(info.getAgePlus()));
                apps.add(new AppManagerBean(info.getAppKey(), info.getAppName(), info.getLogo(), info.getSize(),
                        info.getTargetUrl(), age, "", pkg.firstInstallTime));
            } catch (PackageManager.NameNotFoundException | NumberFormatException ignored) {
            }
        }
        return apps;
    }
}
