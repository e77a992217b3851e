/*
 * Answers three questions about running processes through ActivityManager: whether a named process
 * is in the foreground, what pid a named process has, and whether the top task's top activity has
 * a given class name. Each method fetches the activity service itself. Each falls back to false or
 * -1 when the service, the list or a match is missing.
 */
package com.evronia.yayagushi.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import com.evronia.lib.common.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

public class AppRunningUtil {
    /**
     * True only when a process with exactly this name reports IMPORTANCE_FOREGROUND. A missing
     * service or an empty process list gives false.
     */
    public static boolean isAppForeground(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null && processes.size() > 0) {
                Iterator<RunningAppProcessInfo> iterator = processes.iterator();

                while (iterator.hasNext()) {
                    RunningAppProcessInfo info = iterator.next();
                    // TextUtils.equals treats two nulls as equal, so a null processName can match
                    // an entry whose name is null.
                    if (TextUtils.equals(info.processName, processName) && info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the pid of the first non-null entry whose name equals processName. Returns -1 when
     * the name is empty, the service or list is missing, or nothing matches.
     */
    public static int getProcessPid(Context context, String processName) {
        if (StringUtil.isEmptyOrNull(processName)) {
            return -1;
        } else {
            int pid = -1;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null) {

                    // The update clause resets pid to -1 after each non-matching pass; break skips
                    // that update, so a found pid reaches the return.
                    for (Iterator<RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); pid = -1) {
                        RunningAppProcessInfo info = iterator.next();
                        if (info != null && TextUtils.equals(processName, info.processName)) {
                            pid = info.pid;
                            break;
                        }
                    }
                }
            }

            return pid;
        }
    }

    /**
     * getRunningTasks(1) asks for only the most recent task. Any exception, such as a missing
     * service or a null topActivity, is swallowed and gives false.
     */
    public static boolean isTopActivity(Context context, String className) {
        try {
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                return TextUtils.equals(tasks.get(0).topActivity.getClassName(), className);
            }
        } catch (Exception exception) {
        }

        return false;
    }
}
