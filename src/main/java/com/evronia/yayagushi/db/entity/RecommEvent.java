package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One recommendation event (exposure or click) kept until it is uploaded.
 */
@Entity(tableName = "recomm_event")
public class RecommEvent implements Serializable {
    private static final long serialVersionUID = 19327341483920835L;

    @PrimaryKey(autoGenerate = true)
    public long autoId;

    public int type;

    public long id;

    public int publishType;

    public String publishValue;

    public int op;

    public long time;

    /**
     * Sets every column but autoId, which the database assigns on insert.
     */
    public RecommEvent(int type, long id, int publishType, String publishValue, int op, long time) {
        this.type = type;
        this.id = id;
        this.publishType = publishType;
        this.publishValue = publishValue;
        this.op = op;
        this.time = time;
    }
}
