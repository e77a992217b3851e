/*
 * Room entity for one chosen filter label, placed by classify type, filter row and position; the
 * fields are public, so Room maps them directly.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One chosen filter label of a classify filter row.
 */
@Entity(tableName = "filter_record")
public class FilterRecord implements Serializable {
    private static final long serialVersionUID = 694742109412656138L;

    /**
     * Left at 0, Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long recordId;

    public String name;

    public int canDelete;

    public int classifyType;

    public int filterRow;

    public String localIndex;

    public int position;
}
