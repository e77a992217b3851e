// Plain stand-in for Tencent AAI's ClientConfiguration: the recognizer's network timeouts.
package com.tencent.aai.config;

public final class ClientConfiguration {
    private ClientConfiguration() {
    }

    /**
     * Both timeouts are ignored here; the SDK applies them.
     */
    public static void setAudioRecognizeConnectTimeout(int timeoutMs) {
    }

    public static void setAudioRecognizeWriteTimeout(int timeoutMs) {
    }
}
