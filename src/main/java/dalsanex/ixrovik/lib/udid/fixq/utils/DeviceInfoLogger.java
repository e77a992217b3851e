/*
 * Debug-level logging that stays silent until enabled is set; the flag is a plain static shared by
 * all callers.
 */
package dalsanex.ixrovik.lib.udid.fixq.utils;

import android.util.Log;

/**
 * Log of the device info library; on only in debug (see DeviceInfoFixManagerImp.init).
 */
public class DeviceInfoLogger {

    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
