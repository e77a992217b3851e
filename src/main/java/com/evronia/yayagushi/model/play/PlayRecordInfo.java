/*
 * Immutable snapshot of one playback record. The constructor sets all five fields once, and only
 * getters follow, so a changed position needs a new instance.
 */
package com.evronia.yayagushi.model.play;

import java.io.Serializable;

/**
 * The last played item, kept as JSON so the queue can resume at the same position: its data type,
 * play position, total time, play url and the item itself as JSON.
 */
public class PlayRecordInfo implements Serializable {
    private static final long serialVersionUID = -1062534731906823175L;

    private int dataType;
    /**
     * playPos and totalTime are kept in whatever unit the caller records, so both must use the
     * same unit.
     */
    private long playPos;
    private long totalTime;
    private String playUrl;
    /**
     * Goes with dataType, so a reader knows what kind of item the string describes before it
     * parses it.
     */
    private String dataJson;

    public PlayRecordInfo(int dataType, long playPos, long totalTime, String playUrl, String dataJson) {
        this.dataType = dataType;
        this.playPos = playPos;
        this.totalTime = totalTime;
        this.playUrl = playUrl;
        this.dataJson = dataJson;
    }

    public int getDataType() {
        return dataType;
    }

    public long getPlayPos() {
        return playPos;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getDataJson() {
        return dataJson;
    }
}
