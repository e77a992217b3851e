/*
 * Declares Room queries over strategy_item rows by key, by a set of keys, by type or by status,
 * plus batch insert and batch delete. getOneByKey uses the same filter as getByKey but returns
 * only one matching row, or null when none match. insertAll aborts on a conflicting row.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evronia.yayagushi.db.entity.StrategyItem;

import java.util.List;

@Dao
public interface StrategyDao {

    @Query("SELECT * FROM strategy_item WHERE `key` = :key")
    List<StrategyItem> getByKey(String key);

    @Query("SELECT * FROM strategy_item WHERE `key` = :key")
    StrategyItem getOneByKey(String key);

    @Query("SELECT * FROM strategy_item WHERE `key` in (:keys)")
    List<StrategyItem> getByKeys(String[] keys);

    @Query("SELECT * FROM strategy_item WHERE `type` = :type")
    List<StrategyItem> getByType(int type);

    @Query("SELECT * FROM strategy_item WHERE `status` = :status")
    List<StrategyItem> getByStatus(int status);

    @Insert
    void insertAll(List<StrategyItem> strategyItemList);

    @Delete
    void deleteList(List<StrategyItem> strategyItemList);
}
