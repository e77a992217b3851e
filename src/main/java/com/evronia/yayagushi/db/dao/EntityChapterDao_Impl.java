/*
 * Implements EntityChapterDao for the entity_chapter_list table, reading and writing each
 * EntityChapterTable through its getters and setters. The constructor builds an insertion adapter
 * that overwrites on conflict and an update adapter keyed on chapterId. insert and update run
 * these adapters inside a transaction that commits only on normal completion. The four readers
 * bind their filters into a pooled query, copy each cursor row into a new EntityChapterTable, and
 * always close the cursor and release the query. The two paged readers differ only in whether
 * section sorts descending or ascending.
 */
package com.evronia.yayagushi.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.EntityChapterTable;

import java.util.ArrayList;
import java.util.List;

public final class EntityChapterDao_Impl implements EntityChapterDao {
  public final RoomDatabase __db;

  /**
   * Shared by every insert call; binds the seven chapter columns in createQuery order.
   */
  public final EntityInsertionAdapter<EntityChapterTable> __insertionAdapterOfEntityChapterTable;

  /**
   * Rewrites a stored row found by its chapterId.
   */
  public final EntityDeletionOrUpdateAdapter<EntityChapterTable> __updateAdapterOfEntityChapterTable;

  public EntityChapterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityChapterTable = new EntityInsertionAdapter<EntityChapterTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns each insert into an overwrite of any existing row with the same key.
        // The column order here must match the bind positions below.
        return "INSERT OR REPLACE INTO `entity_chapter_list` (`chapterId`,`parentId`,`pageNum`,`sortType`,`section`,`version`,`jsonData`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityChapterTable value) {
        stmt.bindLong(1, value.getChapterId());
        stmt.bindLong(2, value.getParentId());
        stmt.bindLong(3, value.getPageNum());
        stmt.bindLong(4, value.getSortType());
        stmt.bindLong(5, value.getSection());
        stmt.bindLong(6, value.getVersion());
        // jsonData is the only nullable text column here, and a null value is stored as SQL NULL.
        if (value.getJsonData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJsonData());
        }
      }
    };
    this.__updateAdapterOfEntityChapterTable = new EntityDeletionOrUpdateAdapter<EntityChapterTable>(__db) {
      @Override
      public String createQuery() {
        // All seven columns are set, chapterId included, and the WHERE clause uses chapterId again
        // as placeholder 8. OR ABORT makes a constraint violation throw, and the transaction then
        // rolls back.
        return "UPDATE OR ABORT `entity_chapter_list` SET `chapterId` = ?,`parentId` = ?,`pageNum` = ?,`sortType` = ?,`section` = ?,`version` = ?,`jsonData` = ? WHERE `chapterId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityChapterTable value) {
        stmt.bindLong(1, value.getChapterId());
        stmt.bindLong(2, value.getParentId());
        stmt.bindLong(3, value.getPageNum());
        stmt.bindLong(4, value.getSortType());
        stmt.bindLong(5, value.getSection());
        stmt.bindLong(6, value.getVersion());
        if (value.getJsonData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJsonData());
        }
        // Bound to the same chapterId as position 1, so a matched row keeps its key. An object
        // whose chapterId is not stored changes nothing.
        stmt.bindLong(8, value.getChapterId());
      }
    };
    // Delete-all statement is constructed but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entity_chapter_list";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<EntityChapterTable> chapterTables) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter writes the list one element at a time inside this single transaction, so a
      // failure on any element rolls back the earlier ones from the same call.
      __insertionAdapterOfEntityChapterTable.insert(chapterTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EntityChapterTable chapterTables) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is dropped here, so an update
      // that matched no row passes silently.
      __updateAdapterOfEntityChapterTable.handle(chapterTables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EntityChapterTable> getChaptersDescending(final long parentId, final int pageNum,
      final int sortType) {
    // Example: sections 1, 2, 3 stored under one parentId, pageNum and sortType come back as 3, 2,
    // 1.
    final String _sql = "SELECT * FROM entity_chapter_list WHERE parentId = ? AND pageNum = ? AND sortType = ? ORDER BY section DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders bind in order parentId, pageNum, sortType; the int arguments widen to long for
    // bindLong.
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageNum);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sortType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortType");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
      // A filter that matches nothing yields an empty list, not null.
      final List<EntityChapterTable> _result = new ArrayList<EntityChapterTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityChapterTable _item;
        _item = new EntityChapterTable();
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setParentId(_cursor.getLong(_cursorIndexOfParentId));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setSortType(_cursor.getInt(_cursorIndexOfSortType));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        // version is read as a long, while pageNum, sortType and section are read as ints.
        _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
        _item.setJsonData(_cursor.getString(_cursorIndexOfJsonData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityChapterTable> getChaptersAscending(final long parentId, final int pageNum,
      final int sortType) {
    // Same filter as getChaptersDescending, but sections 1, 2, 3 come back in that order.
    final String _sql = "SELECT * FROM entity_chapter_list WHERE parentId = ? AND pageNum = ? AND sortType = ? ORDER BY section ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageNum);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sortType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortType");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
      final List<EntityChapterTable> _result = new ArrayList<EntityChapterTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityChapterTable _item;
        _item = new EntityChapterTable();
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setParentId(_cursor.getLong(_cursorIndexOfParentId));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setSortType(_cursor.getInt(_cursorIndexOfSortType));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
        _item.setJsonData(_cursor.getString(_cursorIndexOfJsonData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EntityChapterTable getChapter(final long parentId, final long chapterId) {
    final String _sql = "SELECT * FROM entity_chapter_list WHERE parentId = ? AND chapterId = ?";
    // Two placeholders, parentId then chapterId, and a row must match both.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortType");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
      final EntityChapterTable _result;
      // Returns null when no chapter matches; otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new EntityChapterTable();
        _result.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _result.setParentId(_cursor.getLong(_cursorIndexOfParentId));
        _result.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _result.setSortType(_cursor.getInt(_cursorIndexOfSortType));
        _result.setSection(_cursor.getInt(_cursorIndexOfSection));
        _result.setVersion(_cursor.getLong(_cursorIndexOfVersion));
        _result.setJsonData(_cursor.getString(_cursorIndexOfJsonData));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the pooled query always goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityChapterTable> getAll() {
    // No filter and no ORDER BY: returns every chapter of every parent, in the order SQLite yields
    // them.
    final String _sql = "SELECT * FROM entity_chapter_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "sortType");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
      final List<EntityChapterTable> _result = new ArrayList<EntityChapterTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntityChapterTable _item;
        _item = new EntityChapterTable();
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setParentId(_cursor.getLong(_cursorIndexOfParentId));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setSortType(_cursor.getInt(_cursorIndexOfSortType));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
        _item.setJsonData(_cursor.getString(_cursorIndexOfJsonData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
