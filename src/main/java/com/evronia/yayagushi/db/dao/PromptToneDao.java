/*
 * Declares the Room operations on prompt_tone rows, which the implementation identifies by the
 * pair of entity type and entity id. Both insert methods replace a conflicting row instead of
 * failing, while update only changes a row that already exists.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evronia.yayagushi.db.entity.PromptTone;

import java.util.List;

@Dao
public interface PromptToneDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PromptTone promptTone);

    @Delete
    void delete(PromptTone promptTone);

    @Update
    void update(PromptTone promptTone);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PromptTone> promptToneList);

    @Query("SELECT * FROM prompt_tone WHERE entity_id = :entityId AND entity_type = :entityType")
    PromptTone getByEntityIdAndType(long entityId, int entityType);
}
