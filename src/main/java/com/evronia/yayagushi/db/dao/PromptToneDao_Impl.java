package com.evronia.yayagushi.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.PromptTone;

import java.util.List;

public final class PromptToneDao_Impl implements PromptToneDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PromptTone> __insertionAdapterOfPromptTone;

  public final EntityDeletionOrUpdateAdapter<PromptTone> __updateAdapterOfPromptTone;

  public PromptToneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromptTone = new EntityInsertionAdapter<PromptTone>(__db) {
      @Override
      public String d() {
        // There is no generated key here. entity_type and entity_id are written as given, and OR
        // REPLACE drops any existing row that clashes with them.
        return "INSERT OR REPLACE INTO `prompt_tone` (`entity_type`,`entity_id`,`prompt_tone`) VALUES (?,?,?)";
      }

      @Override
      public void g(SupportSQLiteStatement stmt, PromptTone value) {
        stmt.z(1, value.entityType);
        stmt.z(2, value.entityId);
        if (value.promptTone == null) {
          stmt.Y(3);
        } else {
          stmt.m(3, value.promptTone);
        }
      }
    };
    this.__updateAdapterOfPromptTone = new EntityDeletionOrUpdateAdapter<PromptTone>(__db) {
      @Override
      public String d() {
        // Rows are found by the entity_type and entity_id pair. SET writes the same two values
        // back, so the key never changes. An object with no matching row updates nothing.
        return "UPDATE OR ABORT `prompt_tone` SET `entity_type` = ?,`entity_id` = ?,`prompt_tone` = ? WHERE `entity_type` = ? AND `entity_id` = ?";
      }

      @Override
      public void g(SupportSQLiteStatement stmt, PromptTone value) {
        stmt.z(1, value.entityType);
        stmt.z(2, value.entityId);
        if (value.promptTone == null) {
          stmt.Y(3);
        } else {
          stmt.m(3, value.promptTone);
        }
        // Parameters 4 and 5 repeat the values of 1 and 2 so the WHERE clause finds the row that
        // is being rewritten.
        stmt.z(4, value.entityType);
        stmt.z(5, value.entityId);
      }
    };
  }

  @Override
  public void insert(final PromptTone promptTone) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfPromptTone.i(promptTone);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public PromptTone getByEntityIdAndType(final long entityId, final int entityType) {
    // Arguments follow the order in this SQL: entity_id first, entity_type second. That is the
    // reverse of the column order in the insert.
    final String _sql = "SELECT * FROM prompt_tone WHERE entity_id = ? AND entity_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 2);
    int _argIndex = 1;
    _statement.z(_argIndex, entityId);
    _argIndex = 2;
    _statement.z(_argIndex, entityType);
    __db.b();
    final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityType = CursorUtil.b(_cursor, "entity_type");
      final int _cursorIndexOfEntityId = CursorUtil.b(_cursor, "entity_id");
      final int _cursorIndexOfPromptTone = CursorUtil.b(_cursor, "prompt_tone");
      final PromptTone _result;
      // Only the first row is read. The result is null when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new PromptTone();
        _result.entityType = _cursor.getInt(_cursorIndexOfEntityType);
        _result.entityId = _cursor.getLong(_cursorIndexOfEntityId);
        _result.promptTone = _cursor.getString(_cursorIndexOfPromptTone);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public void update(final PromptTone promptTone) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfPromptTone.h(promptTone);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void insertAll(final List<PromptTone> promptToneList) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfPromptTone.h(promptToneList);
      __db.t();
    } finally {
      __db.g();
    }
  }
}
