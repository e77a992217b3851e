// Plain stand-in for Tencent AAI's AudioRecognizeResult (the stand-in recognizer yields none).
package com.tencent.aai.model;

/**
 * Nothing sets these fields, so every getter gives null or 0.
 */
public class AudioRecognizeResult {
    private String voiceId;
    private String text;
    private long startTime;
    private long endTime;
    private String resultJson;

    public String getVoiceId() {
        return voiceId;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getResultJson() {
        return resultJson;
    }
}
