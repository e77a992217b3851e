/*
 * Stores, lists and removes play-queue rows in the audio_play_queue table through Room. The
 * constructor builds one insertion adapter and one deletion adapter around the shared
 * RoomDatabase. insertAll and delete run those adapters inside a transaction opened and closed on
 * that database, while getAll reads every row through a pooled query and a cursor. Deletion
 * matches rows by auto_id alone, so an entity needs the id that getAll reads back for delete to
 * remove anything.
 */
package com.evronia.yayagushi.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.PlayQueueTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write method calls __db.setTransactionSuccessful() only after the adapter call returns, so an exception skips
 * __db.setTransactionSuccessful() and only the finally call __db.endTransaction() runs.
 */
public final class PlayQueueDao_Impl implements PlayQueueDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PlayQueueTable> __insertionAdapterOfPlayQueueTable;

  public final EntityDeletionOrUpdateAdapter<PlayQueueTable> __deletionAdapterOfPlayQueueTable;

  public PlayQueueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayQueueTable = new EntityInsertionAdapter<PlayQueueTable>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound auto_id of 0 into NULL, so such an entity gets its id from the
        // table. A nonzero id is written as given, and the statement aborts if that breaks a
        // constraint.
        return "INSERT OR ABORT INTO `audio_play_queue` (`auto_id`,`playUrl`,`dataType`,`dataJson`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayQueueTable value) {
        stmt.bindLong(1, value.getAuto_id());
        if (value.getPlayUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlayUrl());
        }
        stmt.bindLong(3, value.getDataType());
        if (value.getDataJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDataJson());
        }
      }
    };
    this.__deletionAdapterOfPlayQueueTable = new EntityDeletionOrUpdateAdapter<PlayQueueTable>(__db) {
      @Override
      public String createQuery() {
        // Only auto_id is bound, so playUrl, dataType and dataJson of the passed entity play no
        // part in matching.
        return "DELETE FROM `audio_play_queue` WHERE `auto_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayQueueTable value) {
        stmt.bindLong(1, value.getAuto_id());
      }
    };
  }

  @Override
  public void delete(final List<PlayQueueTable> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // __db.setTransactionSuccessful() is reached only if every element in the list was handled without an exception.
      __deletionAdapterOfPlayQueueTable.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<PlayQueueTable> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(list) executes the INSERT once per element. Because the transaction is only marked
      // successful afterwards, one failing row leaves none of the call's rows committed.
      __insertionAdapterOfPlayQueueTable.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlayQueueTable> getAll() {
    final String _sql = "SELECT * FROM audio_play_queue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and throw if a column is
      // missing, so the table's column order does not matter here.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
      final List<PlayQueueTable> _result = new ArrayList<PlayQueueTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayQueueTable _item;
        final String _tmpPlayUrl;
        _tmpPlayUrl = _cursor.getString(_cursorIndexOfPlayUrl);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        final String _tmpDataJson;
        _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
        // The constructor takes only the three data columns. auto_id is set afterwards, which lets
        // the returned entity be passed back to delete.
        _item = new PlayQueueTable(_tmpPlayUrl,_tmpDataType,_tmpDataJson);
        final long _tmpAuto_id;
        _tmpAuto_id = _cursor.getLong(_cursorIndexOfAutoId);
        _item.setAuto_id(_tmpAuto_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to Room's pool both run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
