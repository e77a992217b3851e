/*
 * Answers two questions through ActivityManager: whether this app's main process is in the
 * foreground, and whether any running task has its top and base activities in this package and a
 * base activity class name containing HomeActivity.
 */
package com.evronia.yayagushi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AppRuningUtil {

    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }
        // Only the process named exactly after the package counts, so foreground processes with
        // other names are ignored.
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (TextUtils.equals(info.processName, packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断本应用的任务是否以HomeActivity为栈底
     */
    public static boolean isHomeActivityTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // At most 100 tasks are examined; on newer Android versions this call reports only the
            // caller's own tasks.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task != null
                            && TextUtils.equals(task.topActivity.getPackageName(), context.getPackageName())
                            && TextUtils.equals(task.baseActivity.getPackageName(), context.getPackageName())
                            && task.baseActivity.getClassName().contains("HomeActivity")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
