// Plain stand-in for Tencent AAI's AudioRecognizeConfiguration: silence and volume settings.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    private AudioRecognizeConfiguration() {
    }

    /**
     * The setters keep nothing here; the SDK's builder stores each setting.
     */
    public static class Builder {
        public Builder setSilentDetectTimeOut(boolean silentDetectTimeOut) {
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int timeoutMs) {
            return this;
        }

        public Builder minVolumeCallbackTime(int timeMs) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration();
        }
    }
}
