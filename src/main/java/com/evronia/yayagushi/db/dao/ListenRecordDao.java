/*
 * Room interface for listen_record rows, looked up by book key, code, id, type or state, with bulk
 * sync-state updates and deletes by book key or for the whole table.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evronia.yayagushi.db.entity.ListenRecord;

import java.util.List;

@Dao
public interface ListenRecordDao {

    /**
     * Room expands the list into one placeholder per element, so an empty list matches no rows.
     */
    @Query("SELECT * FROM LISTEN_RECORD WHERE bookKey IN (:key)")
    List<ListenRecord> findAllByKeys(List<String> key);

    @Query("SELECT * FROM LISTEN_RECORD WHERE bookKey = :key")
    List<ListenRecord> findAllByBookKey(String key);

    /**
     * If several rows share the code, only the first row the query returns is given back; if none
     * match, the result is null.
     */
    @Query("SELECT * FROM LISTEN_RECORD WHERE code = :code")
    ListenRecord findByCode(int code);

    @Query("SELECT * FROM LISTEN_RECORD WHERE id = :id AND type = :type")
    ListenRecord findByIdAndType(long id, int type);

    @Query("SELECT * FROM LISTEN_RECORD WHERE id = :id")
    ListenRecord findById(long id);

    @Query("SELECT * FROM LISTEN_RECORD WHERE state = :state")
    List<ListenRecord> findAllByState(int state);

    /**
     * Runs the same query as findAllByType, filtering on the type column.
     */
    @Query("SELECT * FROM LISTEN_RECORD WHERE type = :category")
    List<ListenRecord> findAllByCategory(int category);

    @Query("SELECT * FROM LISTEN_RECORD WHERE type = :type")
    List<ListenRecord> findAllByType(int type);

    @Insert
    void insert(ListenRecord log);

    @Update
    void update(ListenRecord log);

    @Update
    void updateAll(List<ListenRecord> log);

    @Delete
    void delete(List<ListenRecord> log);

    /**
     * Sets syncState on every row of the resource.
     */
    @Query("UPDATE listen_record SET syncState = :syncState WHERE resourceId = :resourceId")
    void updateSyncStateByResourceId(String resourceId, int syncState);

    @Query("UPDATE listen_record SET syncState = :syncState WHERE chapterId = :chapterId")
    void updateSyncStateByChapterId(long chapterId, int syncState);

    /**
     * Removes all rows for one book key. A null key removes nothing because = NULL never matches.
     */
    @Query("DELETE FROM LISTEN_RECORD WHERE bookKey = :key")
    void deleteByBookKey(String key);

    @Query("DELETE FROM LISTEN_RECORD")
    void deleteAll();
}
