/*
 * Thin wrapper over android.util.Log in which every call goes through print, where the global
 * enabled switch and a null message stop the output. The short forms use the shared TAG, and log
 * with a priority and tag is a plain alias of print.
 */
package com.evronia.lib.common.utils;

import android.util.Log;

/**
 * 日志输出，{@link #enabled} 为 false 时不输出
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    /**
     * The application switches logging off for release builds.
     */
    public static boolean enabled = true;

    /**
     * Logs at the given android.util.Log priority. A null tag falls back to {@link #TAG}.
     */
    public static void print(int priority, String tag, String msg) {
        if (!enabled || msg == null) {
            return;
        }
        Log.println(priority, tag == null ? TAG : tag, msg);
    }

    public static void log(int priority, String tag, String msg) {
        print(priority, tag, msg);
    }

    public static void log(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void logDebug(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    /**
     * Debug log with the name of the calling thread in front.
     */
    public static void logDebugWithThread(String msg) {
        // The thread name is read when the call is made, on the thread that is logging.
        print(Log.DEBUG, TAG, "[" + Thread.currentThread().getName() + "] " + msg);
    }
}
