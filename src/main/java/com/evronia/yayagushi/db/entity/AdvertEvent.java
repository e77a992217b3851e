/*
 * Room row for one advert event. autoId is generated on insert, so the same advert and op can be
 * stored many times.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One advert action (op) on an advert of a type, kept until it is uploaded.
 */
@Entity(tableName = "advert_event")
public class AdvertEvent implements Serializable {
    private static final long serialVersionUID = 317895329078222488L;

    /**
     * Room treats 0 as unset for a generated long key, so a new event gets its id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long autoId;

    // 广告ID
    public long id;

    // 操作
    public int op;

    // 广告类型
    public int type;

    // 记录时间（毫秒）
    public long time;

    /**
     * Stamps the event with the current time; autoId is given by the database.
     */
    public AdvertEvent(long id, int op, int type) {
        this.id = id;
        this.op = op;
        this.type = type;
        // Wall-clock time at construction, which is what gets stored with the event.
        this.time = System.currentTimeMillis();
    }
}
