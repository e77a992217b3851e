// Plain stand-in for Tencent AAI's AudioRecognizeRequest: the source and engine settings of one
// recognition.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.AudioRecordDataSource;

public class AudioRecognizeRequest {
    private AudioRecognizeRequest() {
    }

    /**
     * Every setter is ignored and build gives an empty request; the SDK's builder keeps the source
     * and engine settings.
     */
    public static class Builder {
        public Builder pcmAudioDataSource(AudioRecordDataSource dataSource) {
            return this;
        }

        public Builder setEngineModelType(String engineModelType) {
            return this;
        }

        public Builder setFilterDirty(int filterDirty) {
            return this;
        }

        public Builder setFilterModal(int filterModal) {
            return this;
        }

        public Builder setFilterPunc(int filterPunc) {
            return this;
        }

        public Builder setConvert_num_mode(int convertNumMode) {
            return this;
        }

        public Builder setNeedvad(int needvad) {
            return this;
        }

        public Builder setWordInfo(int wordInfo) {
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest();
        }
    }
}
