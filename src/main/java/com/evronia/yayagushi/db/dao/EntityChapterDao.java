/*
 * Declares the Room access contract for entity_chapter_list rows. It offers a bulk insert that
 * overwrites on conflict, an update of one row, and paged chapter lists filtered by parent, page
 * number and sort type in either section order. It also offers a lookup of one chapter by parent
 * and chapter id, and a read of every row.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evronia.yayagushi.db.entity.EntityChapterTable;

import java.util.List;

@Dao
public interface EntityChapterDao{

  /**
   * A row that clashes on a key is replaced, so inserting a chapter that is already stored
   * overwrites it.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(List<EntityChapterTable> chapterTables);

  /**
   * Matches the stored row by primary key and rewrites its columns.
   */
  @Update
  void update(EntityChapterTable chapterTables);

  @Query("SELECT * FROM entity_chapter_list WHERE parentId = :parentId AND pageNum = :pageNum AND sortType = :sortType ORDER BY section DESC")
  List<EntityChapterTable> getChaptersDescending(long parentId, int pageNum, int sortType);

  @Query("SELECT * FROM entity_chapter_list WHERE parentId = :parentId AND pageNum = :pageNum AND sortType = :sortType ORDER BY section ASC")
  List<EntityChapterTable> getChaptersAscending(long parentId, int pageNum, int sortType);

  @Query("SELECT * FROM entity_chapter_list WHERE parentId = :parentId AND chapterId = :chapterId")
  EntityChapterTable getChapter(long parentId, long chapterId);

  @Query("SELECT * FROM entity_chapter_list")
  List<EntityChapterTable> getAll();
}
