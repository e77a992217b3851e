/*
 * Backs RecommEventDao with an insertion adapter and a deletion adapter built in the constructor
 * over the shared RoomDatabase, plus a full-table read. insert and delete each wrap one adapter
 * call in a transaction that is ended in finally. getAll maps each cursor row into a RecommEvent
 * and copies autoId onto it, and autoId is the only field that delete matches on.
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

import com.evronia.yayagushi.db.entity.RecommEvent;

import java.util.ArrayList;
import java.util.List;

public final class RecommEventDao_Impl implements RecommEventDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RecommEvent> __insertionAdapterOfRecommEvent;

  public final EntityDeletionOrUpdateAdapter<RecommEvent> __deletionAdapterOfRecommEvent;

  public RecommEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommEvent = new EntityInsertionAdapter<RecommEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an autoId of 0 bind as NULL, so a new event gets its id from the table. Any
        // other autoId is stored as given, and a clash aborts the insert.
        return "INSERT OR ABORT INTO `recomm_event` (`autoId`,`type`,`id`,`publishType`,`publishValue`,`op`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommEvent value) {
        stmt.bindLong(1, value.autoId);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.id);
        stmt.bindLong(4, value.publishType);
        // publishValue is the only field checked for null, and it is bound through bindNull in
        // that case. The other fields are bound as longs.
        if (value.publishValue == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.publishValue);
        }
        stmt.bindLong(6, value.op);
        stmt.bindLong(7, value.time);
      }
    };
    this.__deletionAdapterOfRecommEvent = new EntityDeletionOrUpdateAdapter<RecommEvent>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on autoId alone, and the other six fields of the passed event are
        // ignored.
        return "DELETE FROM `recomm_event` WHERE `autoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommEvent value) {
        stmt.bindLong(1, value.autoId);
      }
    };
  }

  @Override
  public void insert(final RecommEvent recommEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommEvent.insert(recommEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecommEvent> getAll() {
    final String _sql = "SELECT * FROM recomm_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name before the loop, and the lookup throws if a column is
      // absent.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPublishType = CursorUtil.getColumnIndexOrThrow(_cursor, "publishType");
      final int _cursorIndexOfPublishValue = CursorUtil.getColumnIndexOrThrow(_cursor, "publishValue");
      final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "op");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // getCount only presizes the list, and an empty table gives an empty list.
      final List<RecommEvent> _result = new ArrayList<RecommEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommEvent _item;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpPublishType;
        _tmpPublishType = _cursor.getInt(_cursorIndexOfPublishType);
        final String _tmpPublishValue;
        _tmpPublishValue = _cursor.getString(_cursorIndexOfPublishValue);
        final int _tmpOp;
        _tmpOp = _cursor.getInt(_cursorIndexOfOp);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        // The constructor takes the six data columns in the order type, id, publishType,
        // publishValue, op, time. autoId is assigned after construction.
        _item = new RecommEvent(_tmpType,_tmpId,_tmpPublishType,_tmpPublishValue,_tmpOp,_tmpTime);
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.autoId = _tmpAutoId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, so both happen even if
      // a column read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final RecommEvent recommEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // __db.setTransactionSuccessful() is skipped if the delete throws, and __db.endTransaction() still runs.
      __deletionAdapterOfRecommEvent.handle(recommEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
