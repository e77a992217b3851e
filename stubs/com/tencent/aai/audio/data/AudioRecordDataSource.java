// Plain stand-in for Tencent AAI's AudioRecordDataSource: the microphone as the audio source.
package com.tencent.aai.audio.data;

public class AudioRecordDataSource {
    public AudioRecordDataSource(boolean isSaveAudioRecordFiles) {
    }
}
