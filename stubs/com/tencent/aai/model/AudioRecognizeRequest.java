// Plain stand-in for Tencent AAI's AudioRecognizeRequest: the source and engine settings of one
// recognition.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.AudioRecordDataSource;

public class AudioRecognizeRequest {
    private AudioRecognizeRequest() {
    }

    public static class Builder {
        private AudioRecordDataSource dataSource;
        private String engineModelType;
        private int filterDirty;
        private int filterModal;
        private int filterPunc;
        private int convertNumMode;
        private int needvad;
        private int wordInfo;

        public Builder pcmAudioDataSource(AudioRecordDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setEngineModelType(String engineModelType) {
            this.engineModelType = engineModelType;
            return this;
        }

        public Builder setFilterDirty(int filterDirty) {
            this.filterDirty = filterDirty;
            return this;
        }

        public Builder setFilterModal(int filterModal) {
            this.filterModal = filterModal;
            return this;
        }

        public Builder setFilterPunc(int filterPunc) {
            this.filterPunc = filterPunc;
            return this;
        }

        public Builder setConvert_num_mode(int convertNumMode) {
            this.convertNumMode = convertNumMode;
            return this;
        }

        public Builder setNeedvad(int needvad) {
            this.needvad = needvad;
            return this;
        }

        public Builder setWordInfo(int wordInfo) {
            this.wordInfo = wordInfo;
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest();
        }
    }
}
