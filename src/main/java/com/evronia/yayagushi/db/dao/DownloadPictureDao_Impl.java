/*
 * Implements DownloadPictureDao against a RoomDatabase for the download_pic table. Writes take one
 * of three paths. insert goes through a reusable insertion adapter, and deleteByType goes through
 * a shared prepared statement that is acquired and released on each call. The id-list methods
 * compile a fresh statement whose IN clause has one placeholder per id. Every write runs in a
 * transaction that commits only if execution finishes without throwing. Reads bind their argument
 * into a pooled query, map each column onto a DownloadPictureItem field by name, and close the
 * cursor and release the query in a finally block.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.DownloadPictureItem;

import java.util.ArrayList;
import java.util.List;

public final class DownloadPictureDao_Impl implements DownloadPictureDao {
  public final RoomDatabase __db;

  /**
   * Reused for every insert call; it holds the INSERT OR REPLACE statement and the mapping from
   * fields to columns.
   */
  public final EntityInsertionAdapter<DownloadPictureItem> __insertionAdapterOfDownloadPictureItem;

  /**
   * One DELETE-by-type statement shared across calls: acquire hands it out and release makes it
   * available again, so each acquire must be paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public DownloadPictureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadPictureItem = new EntityInsertionAdapter<DownloadPictureItem>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose id or other unique key matches is removed and this one
        // written in its place. insert therefore acts as a full overwrite, and every column is
        // rewritten, nulls included.
        return "INSERT OR REPLACE INTO `download_pic` (`id`,`entityId`,`section`,`type`,`content`,`english_content`,`name`,`lastModify`,`pay_type`,`srt_json`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureItem value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.entityId);
        stmt.bindLong(3, value.section);
        stmt.bindLong(4, value.type);
        // Each of the four text fields (content, englishContent, name, srtJson) is checked, so a
        // null field is stored as SQL NULL instead of being passed to bindString.
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        if (value.englishContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.englishContent);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        // lastModify and payType are bound directly as integers, with no null branch like the text
        // fields have.
        stmt.bindLong(8, value.lastModify);
        stmt.bindLong(9, value.payType);
        if (value.srtJson == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.srtJson);
        }
      }
    };
    // Deletion adapter is constructed but never kept or used.
    new EntityDeletionOrUpdateAdapter<DownloadPictureItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_pic` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureItem value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Only the type argument changes between calls, so the same statement can be rebound and run
    // again.
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_pic WHERE type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DownloadPictureItem item) {
    // Room check that rejects calling this blocking method from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If REPLACE removes a conflicting row and the write then fails, the rollback in
      // endTransaction restores that row.
      __insertionAdapterOfDownloadPictureItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(final int type) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens; binding belongs to the statement, not to
    // the transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is never
      // left checked out.
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final List<Long> id) {
    __db.assertNotSuspendingTransaction();
    // Builds "DELETE FROM download_pic WHERE id IN (" plus one "?" per list entry. For ids [4, 9]
    // the SQL ends "IN (?,?)", with 4 bound at position 1 and 9 at position 2. A null list throws
    // NullPointerException at size().
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM download_pic WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, id.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call because the number of placeholders depends on the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : id) {
      // A null element binds SQL NULL, which never compares equal to an id, so it matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Removes every row whose id is in the list; ids with no row are skipped without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTypeByIds(final int type, final List<Long> id) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // type is placeholder 1 and the ids follow from position 2. For type 3 and ids [7, 8] the SQL
    // is "UPDATE download_pic SET type = ? WHERE id IN (?,?) ", bound as 3, 7, 8.
    _stringBuilder.append("UPDATE download_pic SET type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, id.size());
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    // Id binding starts at 2 because position 1 already holds type.
    _argIndex = 2;
    for (Long _item : id) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DownloadPictureItem getById(final long id) {
    final String _sql = "SELECT * FROM download_pic WHERE id = ? ";
    // Pooled query sized for one argument; it is released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks any of these columns, before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfEnglishContent = CursorUtil.getColumnIndexOrThrow(_cursor, "english_content");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfSrtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "srt_json");
      final DownloadPictureItem _result;
      // Only the first matching row is mapped; with no match the method returns null rather than
      // an empty item.
      if(_cursor.moveToFirst()) {
        _result = new DownloadPictureItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.entityId = _cursor.getLong(_cursorIndexOfEntityId);
        _result.section = _cursor.getInt(_cursorIndexOfSection);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.englishContent = _cursor.getString(_cursorIndexOfEnglishContent);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.lastModify = _cursor.getLong(_cursorIndexOfLastModify);
        _result.payType = _cursor.getInt(_cursorIndexOfPayType);
        _result.srtJson = _cursor.getString(_cursorIndexOfSrtJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on both the success path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadPictureItem> getByEntityId(final long entityId) {
    final String _sql = "SELECT * FROM download_pic WHERE entityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfEnglishContent = CursorUtil.getColumnIndexOrThrow(_cursor, "english_content");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfSrtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "srt_json");
      // Presized to the row count; an entity with no pictures gives an empty list, never null.
      final List<DownloadPictureItem> _result = new ArrayList<DownloadPictureItem>(_cursor.getCount());
      // Each row is copied field by field into a fresh DownloadPictureItem, so the returned items
      // stay usable after the cursor closes.
      while(_cursor.moveToNext()) {
        final DownloadPictureItem _item;
        _item = new DownloadPictureItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
        _item.section = _cursor.getInt(_cursorIndexOfSection);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.englishContent = _cursor.getString(_cursorIndexOfEnglishContent);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.lastModify = _cursor.getLong(_cursorIndexOfLastModify);
        _item.payType = _cursor.getInt(_cursorIndexOfPayType);
        _item.srtJson = _cursor.getString(_cursorIndexOfSrtJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadPictureItem> getByType(final int type) {
    final String _sql = "SELECT * FROM download_pic WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfEnglishContent = CursorUtil.getColumnIndexOrThrow(_cursor, "english_content");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfSrtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "srt_json");
      // Same mapping as getByEntityId but filtered on type; with no ORDER BY, rows come back in
      // whatever order SQLite yields.
      final List<DownloadPictureItem> _result = new ArrayList<DownloadPictureItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadPictureItem _item;
        _item = new DownloadPictureItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
        _item.section = _cursor.getInt(_cursorIndexOfSection);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.englishContent = _cursor.getString(_cursorIndexOfEnglishContent);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.lastModify = _cursor.getLong(_cursorIndexOfLastModify);
        _item.payType = _cursor.getInt(_cursorIndexOfPayType);
        _item.srtJson = _cursor.getString(_cursorIndexOfSrtJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
