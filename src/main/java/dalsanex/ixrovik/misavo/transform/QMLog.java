/*
 * Thin wrapper that sends debug lines of the rewriting configuration to LogUtil.
 */
package dalsanex.ixrovik.misavo.transform;

import android.util.Log;

import com.evronia.lib.common.utils.LogUtil;

/**
 * Log of the rewriting configuration, written through the app's LogUtil at debug level, so it is
 * off whenever LogUtil is.
 */
public class QMLog {
    public static void log(String tag, String msg) {
        LogUtil.print(Log.DEBUG, tag, msg);
    }

    /**
     * Logs the parts joined without separator.
     */
    public static void logJoined(String tag, String... parts) {
        // LogUtil.enabled is checked before joining so the StringBuilder work is skipped when
        // logging is off.
        if (LogUtil.enabled) {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                builder.append(part);
            }
            log(tag, builder.toString());
        }
    }
}
