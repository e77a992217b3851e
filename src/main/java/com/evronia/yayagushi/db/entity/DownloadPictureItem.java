/*
 * Room row in download_pic. Three fields map to snake_case columns and the rest keep their field
 * names as column names. The key id is not generated, so the caller must set it before inserting.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A downloaded picture book page: its text (and English text), subtitles as JSON, and the
 * pay type it was downloaded under.
 */
@Entity(tableName = "download_pic")
public class DownloadPictureItem implements Serializable {
    private static final long serialVersionUID = 562223083105464710L;

    /**
     * No autoGenerate, so the value given by the caller is the row key.
     */
    @PrimaryKey
    public long id;

    /**
     * Stored under the column name entityId, since no ColumnInfo renames it.
     */
    public long entityId;

    public int section;

    public int type;

    public String content;

    /**
     * The English text lives in english_content; the field and column names differ, so queries
     * must use the column name.
     */
    @ColumnInfo(name = "english_content")
    public String englishContent;

    public String name;

    public long lastModify;

    /**
     * The pay type is stored in pay_type.
     */
    @ColumnInfo(name = "pay_type")
    public int payType;

    /**
     * The subtitles are kept as one JSON string in srt_json, not as separate rows.
     */
    @ColumnInfo(name = "srt_json")
    public String srtJson;

    /**
     * The public accessors mirror the public fields one to one; changing one side leaves the other
     * as it is.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnglishContent() {
        return englishContent;
    }

    public void setEnglishContent(String englishContent) {
        this.englishContent = englishContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getSrtJson() {
        return srtJson;
    }

    public void setSrtJson(String srtJson) {
        this.srtJson = srtJson;
    }
}
