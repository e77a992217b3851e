// Plain stand-in for Tencent AAI's AAILogger: where the SDK's log lines go.
package com.tencent.aai.log;

public final class AAILogger {
    public interface LoggerListener {
        void onLog(String log);
    }

    private AAILogger() {
    }

    /**
     * Ignored; the listener never gets a line.
     */
    public static void setLoggerListener(LoggerListener listener) {
    }
}
