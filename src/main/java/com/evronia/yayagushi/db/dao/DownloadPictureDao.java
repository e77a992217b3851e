/*
 * Declares the Room access contract for download_pic rows: lookups by id, entity id or type, bulk
 * deletes and type changes over id lists, and an insert that overwrites on conflict.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evronia.yayagushi.db.entity.DownloadPictureItem;

import java.util.List;

@Dao
public interface DownloadPictureDao {
  @Query("SELECT * FROM download_pic WHERE id = :id ")
  DownloadPictureItem getById(long id);

  @Query("SELECT * FROM download_pic WHERE entityId = :entityId")
  List<DownloadPictureItem> getByEntityId(long entityId);

  @Query("SELECT * FROM download_pic WHERE type = :type")
  List<DownloadPictureItem> getByType(int type);

  @Query("DELETE FROM download_pic WHERE type = :type")
  void deleteByType(int type);

  /**
   * Each id in the list becomes one placeholder in the IN clause.
   */
  @Query("DELETE FROM download_pic WHERE id IN (:id)")
  void deleteByIds(List<Long> id);

  @Query("UPDATE download_pic SET type = :type WHERE id IN (:id) ")
  void updateTypeByIds(int type, List<Long> id);

  /**
   * REPLACE removes any row that clashes on a key before writing the new one.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(DownloadPictureItem item);
}
