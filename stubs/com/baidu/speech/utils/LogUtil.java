// Plain stand-in for Baidu speech's LogUtil: logs through android.util.Log.
package com.baidu.speech.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
