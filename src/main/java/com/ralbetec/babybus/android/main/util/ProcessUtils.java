/*
 * Tells whether the calling code runs in the app's main process. It looks up the current pid among
 * the processes that ActivityManager reports and compares that process's name with the package
 * name. getProcessName does the lookup, and isMainProcess decides what its result means.
 */
package com.ralbetec.babybus.android.main.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 封装：进程信息获取工具类
 */
public class ProcessUtils {

    /**
     * 检测是否是主进程
     *
     * @param context 当前APP
     */
    public static boolean isMainProcess(Context context) {
        String pkgName = context.getPackageName();
        String procName = null;
        int pid = android.os.Process.myPid();
        // Defaults to true, so a failed lookup or an empty name makes the process count as the
        // main one.
        boolean isMainProcess = true;
        try {
            procName = getProcessName(context, pid);
            if (!TextUtils.isEmpty(procName)) {
                // Android names an app's default process after its package, so only that process
                // matches; a secondary process such as "pkg:remote" does not.
                isMainProcess = procName.equals(pkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMainProcess;
    }

    /**
     * 获取进程名称
     *
     * @param context 当前APP
     * @param pid 进程ID
     */
    public static String getProcessName(Context context, int pid){
        // Stays empty when no running process has the given pid, and isMainProcess then keeps its
        // default.
        String processName = "";
        ActivityManager manager = (ActivityManager)  context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }
}
