/*
 * Room row in entity_chapter_list, keyed by chapterId, with the chapter itself held as a JSON
 * string in jsonData. The fields are private, so Room reads and writes every column through the
 * matching getter and setter.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A cached chapter of a resource: the chapter as JSON with its page, sort type and section.
 */
@Entity(tableName = "entity_chapter_list")
public class EntityChapterTable implements Serializable {
    private static final long serialVersionUID = 999218902710802217L;

    @PrimaryKey
    private long chapterId;

    private long parentId;

    private int pageNum;

    private int sortType;

    private int section;

    private long version;

    /**
     * The whole chapter is held here as text; the other fields are the columns it is looked up by.
     */
    private String jsonData;

    /**
     * Room pairs getX and setX with each private field by name, so renaming an accessor without
     * its field breaks the mapping.
     */
    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
