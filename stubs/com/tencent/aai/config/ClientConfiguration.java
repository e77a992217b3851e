// Plain stand-in for Tencent AAI's ClientConfiguration: the recognizer's network timeouts.
package com.tencent.aai.config;

public final class ClientConfiguration {
    private static int audioRecognizeConnectTimeout = 3000;
    private static int audioRecognizeWriteTimeout = 5000;

    private ClientConfiguration() {
    }

    public static void setAudioRecognizeConnectTimeout(int timeoutMs) {
        audioRecognizeConnectTimeout = timeoutMs;
    }

    public static void setAudioRecognizeWriteTimeout(int timeoutMs) {
        audioRecognizeWriteTimeout = timeoutMs;
    }
}
