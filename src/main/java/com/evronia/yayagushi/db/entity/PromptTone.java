/*
 * Room entity for the prompt tone of one entity; the composite key on type and id allows one tone
 * per entity, and the explicit column names keep the schema fixed if the fields are renamed.
 */
package com.evronia.yayagushi.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The prompt tone of one entity, keyed by entity type and entity id.
 */
@Entity(tableName = "prompt_tone", primaryKeys = {"entity_type", "entity_id"})
public class PromptTone implements Serializable {
    private static final long serialVersionUID = 604748207836355506L;

    @ColumnInfo(name = "entity_type")
    public int entityType;

    @ColumnInfo(name = "entity_id")
    public long entityId;

    @ColumnInfo(name = "prompt_tone")
    public String promptTone;

    public PromptTone() {
    }
}
