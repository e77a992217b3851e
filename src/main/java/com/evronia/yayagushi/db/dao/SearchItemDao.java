/*
 * Declares Room access to search_item rows: insert, single or batch delete by id, a read of at
 * most 30 items with the newest searchTime first, and a lookup by exact name.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evronia.yayagushi.db.entity.SearchItem;

import java.util.List;

@Dao
public interface SearchItemDao {

    @Insert
    void insert(SearchItem searchItem);

    @Delete
    void delete(SearchItem searchItem);

    @Delete
    void deleteList(List<SearchItem> searchItemList);

    @Query("SELECT * FROM search_item ORDER BY searchTime DESC limit 30")
    List<SearchItem> getAll();

    @Query("select * from search_item where name = :name")
    SearchItem getByName(String name);
}
