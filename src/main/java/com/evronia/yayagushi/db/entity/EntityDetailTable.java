/*
 * Room entity row caching one resource detail: the detail JSON in data, the version it was saved
 * at and the language chosen then. Room builds rows through the four-argument constructor, whose
 * parameter names match the fields, and reads and writes the private fields through the getters
 * and setters.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A cached resource detail as JSON, with the version it was saved at and the chosen language.
 */
@Entity(tableName = "entity_detail")
public class EntityDetailTable implements Serializable {
    private static final long serialVersionUID = 267147084724500494L;

    @PrimaryKey
    private long id;

    private long version;

    @ColumnInfo(name = "selected_language")
    private int selectedLanguage;

    private String data;

    public EntityDetailTable(long id, long version, int selectedLanguage, String data) {
        this.id = id;
        this.version = version;
        this.selectedLanguage = selectedLanguage;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(int selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
