/*
 * Room entity for one saved play-queue item; Room fills the private fields through the constructor
 * and the getters and setters, and the field names serve as column names, so renaming a field
 * changes the table.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One item of the saved play queue: its play url, data type and the item as JSON.
 */
@Entity(tableName = "audio_play_queue")
public class PlayQueueTable implements Serializable {
    private static final long serialVersionUID = 555487897015498099L;

    @PrimaryKey(autoGenerate = true)
    private long auto_id;

    private String playUrl;

    private int dataType;

    private String dataJson;

    /**
     * Takes only the payload; auto_id is set by the database when the row is inserted.
     */
    public PlayQueueTable(String playUrl, int dataType, String dataJson) {
        this.playUrl = playUrl;
        this.dataType = dataType;
        this.dataJson = dataJson;
    }

    public long getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(long auto_id) {
        this.auto_id = auto_id;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
