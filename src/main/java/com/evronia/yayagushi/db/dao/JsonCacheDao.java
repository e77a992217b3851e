/*
 * Room interface for the json_cache table, which stores keyed data strings with a version number.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evronia.yayagushi.db.entity.JsonCache;

import java.util.List;

@Dao
public interface JsonCacheDao {

    /**
     * The argument is a LIKE pattern, so the caller supplies any % or _ wildcards. Only one
     * matching row is returned.
     */
    @Query("SELECT * FROM json_cache Where `key` like :keyLike")
    JsonCache findByKeyLike(String keyLike);

    @Query("SELECT * FROM json_cache Where `key` = :key")
    JsonCache findByKey(String key);

    @Insert
    void insert(JsonCache JsonCache);

    @Delete
    void delete(JsonCache JsonCache);

    @Query("DELETE FROM json_cache WHERE id = :id")
    void deleteById(long id);

    @Query("SELECT * FROM json_cache")
    List<JsonCache> getAll();

    @Query("DELETE FROM JSON_CACHE")
    void deleteAll();
}
