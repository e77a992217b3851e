/*
 * Room DAO with one bulk delete that empties filter_record.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface FilterRecordDao {

    /**
     * Clears every filter record.
     */
    @Query("DELETE FROM filter_record")
    void deleteAll();
}
