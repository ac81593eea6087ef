/*
 * Overview: gathers the package name of every package the PackageManager lists, in the order it
 * returns them.
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

    /** The package names of the apps installed on the device. */
    public static List<String> getInstalledPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        // Flag 0 asks for the basic PackageInfo only; just packageName is read.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
