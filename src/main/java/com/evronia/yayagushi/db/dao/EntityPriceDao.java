/*
 * Room interface for the entity_price table: insert, delete and update by entity, lookup by id,
 * and removal of every row.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evronia.yayagushi.db.entity.EntityPriceTable;

@Dao
public interface EntityPriceDao {

    @Insert
    void insert(EntityPriceTable priceTable);

    @Delete
    void delete(EntityPriceTable priceTable);

    @Update
    void update(EntityPriceTable priceTable);

    @Query("SELECT * FROM entity_price WHERE id = :id")
    EntityPriceTable findById(long id);

    /**
     * SQLite table names ignore case, so ENTITY_PRICE names entity_price.
     */
    @Query("DELETE FROM ENTITY_PRICE")
    void deleteAll();
}
