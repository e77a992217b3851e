/*
 * Implements AdvertEventDao on a RoomDatabase, turning each AdvertEvent into statement arguments
 * and each advert_event row back into an AdvertEvent. The constructor builds one insert adapter
 * and one delete adapter from the database. insert and delete each run their adapter inside a
 * transaction that commits only when the call finishes without throwing. getAll runs a pooled
 * query with no arguments and copies every cursor row into a new list. It closes the cursor and
 * releases the query whether or not the mapping succeeds.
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

import com.evronia.yayagushi.db.entity.AdvertEvent;

import java.util.ArrayList;
import java.util.List;

public final class AdvertEventDao_Impl implements AdvertEventDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AdvertEvent> __insertionAdapterOfAdvertEvent;

  public final EntityDeletionOrUpdateAdapter<AdvertEvent> __deletionAdapterOfAdvertEvent;

  public AdvertEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvertEvent = new EntityInsertionAdapter<AdvertEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an autoId of 0 to NULL, so an event whose key was never set does not store a
        // literal 0. OR ABORT makes a constraint conflict throw rather than replace a row.
        return "INSERT OR ABORT INTO `advert_event` (`autoId`,`id`,`op`,`type`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertEvent value) {
        // Bind positions must follow the column list in createQuery: autoId, id, op, type, time at
        // positions 1 to 5.
        stmt.bindLong(1, value.autoId);
        stmt.bindLong(2, value.id);
        stmt.bindLong(3, value.op);
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.time);
      }
    };
    this.__deletionAdapterOfAdvertEvent = new EntityDeletionOrUpdateAdapter<AdvertEvent>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on autoId alone, so the event passed to delete must carry the key that
        // getAll read back from the table.
        return "DELETE FROM `advert_event` WHERE `autoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertEvent value) {
        stmt.bindLong(1, value.autoId);
      }
    };
  }

  @Override
  public void insert(final AdvertEvent advertEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If OR ABORT throws here, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      __insertionAdapterOfAdvertEvent.insert(advertEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AdvertEvent advertEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this event; an event whose autoId matches no row deletes
      // nothing and raises no error.
      __deletionAdapterOfAdvertEvent.handle(advertEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AdvertEvent> getAll() {
    final String _sql = "SELECT * FROM advert_event";
    // Pooled query object with zero arguments; it must go back to the pool, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "op");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Sized from the row count so the list does not grow while rows are copied; an empty table
      // gives an empty list.
      final List<AdvertEvent> _result = new ArrayList<AdvertEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpOp;
        _tmpOp = _cursor.getInt(_cursorIndexOfOp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final AdvertEvent _item;
        // Only id, op and type go through the constructor; autoId and time are assigned afterwards
        // from their own columns.
        _item = new AdvertEvent(_tmpId,_tmpOp,_tmpType);
        _item.autoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
