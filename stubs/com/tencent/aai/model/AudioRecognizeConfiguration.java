// Plain stand-in for Tencent AAI's AudioRecognizeConfiguration: silence and volume settings.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    private AudioRecognizeConfiguration() {
    }

    public static class Builder {
        private boolean silentDetectTimeOut;
        private int audioFlowSilenceTimeOut;
        private int minVolumeCallbackTime;

        public Builder setSilentDetectTimeOut(boolean silentDetectTimeOut) {
            this.silentDetectTimeOut = silentDetectTimeOut;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int timeoutMs) {
            this.audioFlowSilenceTimeOut = timeoutMs;
            return this;
        }

        public Builder minVolumeCallbackTime(int timeMs) {
            this.minVolumeCallbackTime = timeMs;
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration();
        }
    }
}
