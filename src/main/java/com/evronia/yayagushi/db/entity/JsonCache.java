package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A cached server answer: the JSON text saved under its request key and the version it was
 * saved at.
 */
@Entity(tableName = "json_cache")
public class JsonCache implements Serializable {
    private static final long serialVersionUID = 346958049827593924L;

    @PrimaryKey(autoGenerate = true)
    public long id;

    /**
     * No unique index is declared on key, so one key can sit in more than one row unless the
     * caller replaces the old one.
     */
    public String key;

    public String data;

    public long version;

    public JsonCache(String key, String data, long version) {
        this.key = key;
        this.data = data;
        this.version = version;
    }
}
