/*
 * Room interface for the audio_play_queue table, covering a bulk insert, a read of all rows and a
 * bulk delete of given rows.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evronia.yayagushi.db.entity.PlayQueueTable;

import java.util.List;

@Dao
public interface PlayQueueDao {
    @Insert
    void insertAll(List<PlayQueueTable> tables);

    @Query("SELECT * FROM audio_play_queue")
    List<PlayQueueTable> getAll();

    @Delete
    void delete(List<PlayQueueTable> tables);

}
