/*
 * Backs PromptToneDao with three statement adapters built once in the constructor, plus a
 * hand-bound lookup query. Each write method opens a transaction on the shared database, runs one
 * adapter, marks success and ends the transaction in finally, so a throw rolls the change back.
 * The writes and the lookup all identify a row by the entity_type and entity_id pair.
 * getByEntityIdAndType returns null rather than throwing when no row matches.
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

import com.evronia.yayagushi.db.entity.PromptTone;

import java.util.List;

public final class PromptToneDao_Impl implements PromptToneDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PromptTone> __insertionAdapterOfPromptTone;

  public final EntityDeletionOrUpdateAdapter<PromptTone> __updateAdapterOfPromptTone;

  public final EntityDeletionOrUpdateAdapter<PromptTone> __deletionAdapterOfPromptTone;

  public PromptToneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromptTone = new EntityInsertionAdapter<PromptTone>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with the new one is removed and the new row is
        // written, rather than the insert aborting.
        return "INSERT OR REPLACE INTO `prompt_tone` (`entity_type`,`entity_id`,`prompt_tone`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromptTone value) {
        stmt.bindLong(1, value.entityType);
        stmt.bindLong(2, value.entityId);
        if (value.promptTone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.promptTone);
        }
      }
    };
    this.__deletionAdapterOfPromptTone = new EntityDeletionOrUpdateAdapter<PromptTone>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `prompt_tone` WHERE `entity_type` = ? AND `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromptTone value) {
        stmt.bindLong(1, value.entityType);
        stmt.bindLong(2, value.entityId);
      }
    };
    this.__updateAdapterOfPromptTone = new EntityDeletionOrUpdateAdapter<PromptTone>(__db) {
      @Override
      public String createQuery() {
        // The key columns are rewritten with the same values they are matched on, so update can
        // change only prompt_tone. For entityType 2 and entityId 7 the binds are 2, 7, tone, 2, 7.
        // If no row has that pair, nothing changes and no error is raised.
        return "UPDATE OR ABORT `prompt_tone` SET `entity_type` = ?,`entity_id` = ?,`prompt_tone` = ? WHERE `entity_type` = ? AND `entity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromptTone value) {
        stmt.bindLong(1, value.entityType);
        stmt.bindLong(2, value.entityId);
        if (value.promptTone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.promptTone);
        }
        stmt.bindLong(4, value.entityType);
        stmt.bindLong(5, value.entityId);
      }
    };
  }

  @Override
  public void insert(final PromptTone promptTone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromptTone.insert(promptTone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PromptTone getByEntityIdAndType(final long entityId, final int entityType) {
    // The placeholder order is entity_id then entity_type, the reverse of the write statements'
    // column order, so bind indexes 1 and 2 must follow this string.
    final String _sql = "SELECT * FROM prompt_tone WHERE entity_id = ? AND entity_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entityType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfPromptTone = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt_tone");
      final PromptTone _result;
      // Only the first row is read. When nothing matches the method returns null, so callers have
      // to check for it.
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
      _statement.release();
    }
  }

  @Override
  public void delete(final PromptTone promptTone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the two key fields are bound, so the stored prompt_tone does not need to match the
      // passed one.
      __deletionAdapterOfPromptTone.handle(promptTone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PromptTone promptTone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPromptTone.handle(promptTone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<PromptTone> promptToneList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element goes through the same REPLACE insert, one statement each, inside a single
      // transaction.
      __insertionAdapterOfPromptTone.insert(promptToneList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
