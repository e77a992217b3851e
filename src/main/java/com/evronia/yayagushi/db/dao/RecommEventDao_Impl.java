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
      public String d() {
        // nullif(?, 0) lets an autoId of 0 become a generated key. A nonzero autoId is kept, and
        // OR ABORT fails the insert on a duplicate.
        return "INSERT OR ABORT INTO `recomm_event` (`autoId`,`type`,`id`,`publishType`,`publishValue`,`op`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void g(SupportSQLiteStatement stmt, RecommEvent value) {
        stmt.z(1, value.autoId);
        stmt.z(2, value.type);
        stmt.z(3, value.id);
        stmt.z(4, value.publishType);
        // publishValue is the only field with a null branch. A null value is stored as SQL NULL.
        if (value.publishValue == null) {
          stmt.Y(5);
        } else {
          stmt.m(5, value.publishValue);
        }
        stmt.z(6, value.op);
        stmt.z(7, value.time);
      }
    };
    this.__deletionAdapterOfRecommEvent = new EntityDeletionOrUpdateAdapter<RecommEvent>(__db) {
      @Override
      public String d() {
        // Deletion matches on autoId only. The other fields of the passed event are ignored.
        return "DELETE FROM `recomm_event` WHERE `autoId` = ?";
      }

      @Override
      public void g(SupportSQLiteStatement stmt, RecommEvent value) {
        stmt.z(1, value.autoId);
      }
    };
  }

  @Override
  public void insert(final RecommEvent recommEvent) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfRecommEvent.i(recommEvent);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public List<RecommEvent> getAll() {
    final String _sql = "SELECT * FROM recomm_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 0);
    __db.b();
    final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.b(_cursor, "autoId");
      final int _cursorIndexOfType = CursorUtil.b(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfPublishType = CursorUtil.b(_cursor, "publishType");
      final int _cursorIndexOfPublishValue = CursorUtil.b(_cursor, "publishValue");
      final int _cursorIndexOfOp = CursorUtil.b(_cursor, "op");
      final int _cursorIndexOfTime = CursorUtil.b(_cursor, "time");
      // getCount() sizes the list to the exact number of rows.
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
        // autoId is not a constructor argument, so it is set from the cursor after the object is
        // built.
        _item = new RecommEvent(_tmpType,_tmpId,_tmpPublishType,_tmpPublishValue,_tmpOp,_tmpTime);
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.autoId = _tmpAutoId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public void delete(final RecommEvent recommEvent) {
    __db.b();
    __db.c();
    try {
      // __db.t() is skipped if the delete throws, and __db.g() still runs.
      __deletionAdapterOfRecommEvent.h(recommEvent);
      __db.t();
    } finally {
      __db.g();
    }
  }
}
