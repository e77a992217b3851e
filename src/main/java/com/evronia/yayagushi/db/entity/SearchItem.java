/*
 * Room row of the search history table: one searched word and when it was searched.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One search history word and the time it was searched.
 */
@Entity(tableName = "search_item")
public class SearchItem implements Serializable {
    private static final long serialVersionUID = 588921942571296046L;

    /**
     * The constructor leaves this at 0, which autoGenerate treats as unset, so Room assigns an id
     * on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;

    public long searchTime;

    public SearchItem(String name, long searchTime) {
        this.name = name;
        this.searchTime = searchTime;
    }
}
