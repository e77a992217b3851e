/*
 * Declares the Room access contract for the advert_event table: record one event, read every
 * stored event, and delete one event.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evronia.yayagushi.db.entity.AdvertEvent;

import java.util.List;

@Dao
public interface AdvertEventDao {
  @Insert void insert(AdvertEvent advertEvent);
  @Query("SELECT * FROM advert_event") List<AdvertEvent> getAll();
  @Delete void delete(AdvertEvent advertEvent);
}
