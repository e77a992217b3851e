/*
 * Declares the Room access contract for entity_detail_table rows keyed by entityId. It covers
 * insert, whole-row update, lookup, a count used to test for presence, single-column updates of
 * chapterNum or image, and delete.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evronia.yayagushi.db.entity.EntityDetailTable;

@Dao
public interface EntityDetailDao{

  /**
   * Uses Room's default ABORT strategy, so a key conflict throws instead of replacing the stored
   * row.
   */
  @Insert
  void insert(EntityDetailTable detailTable);

  @Update
  void update(EntityDetailTable table);

  @Query("SELECT * FROM entity_detail_table WHERE entityId = :entityId")
  EntityDetailTable getById(long entityId);

  /**
   * Returns 0 when no row has this entityId, so callers can use it as a presence check.
   */
  @Query("SELECT COUNT(entityId) FROM entity_detail_table WHERE entityId = :entityId")
  int countById(long entityId);

  @Query("UPDATE entity_detail_table SET chapterNum = :chapterNum WHERE entityId = :entityId")
  void updateIntById(long entityId, int chapterNum);

  @Query("UPDATE entity_detail_table SET image = :image WHERE entityId = :entityId")
  void updateStringById(long entityId, String image);

  @Query("DELETE FROM entity_detail_table WHERE entityId = :entityId")
  void deleteById(long entityId);
}
