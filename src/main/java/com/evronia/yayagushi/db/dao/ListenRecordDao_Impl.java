/*
 * Stores and reads `listen_record` rows through Room. Writes go either through entity adapters
 * that bind a whole `ListenRecord`, or through reusable one-statement SQL built in the
 * constructor, and each write runs inside a transaction on the shared `RoomDatabase`. Reads take a
 * pooled `RoomSQLiteQuery`, bind its arguments, run it through `DBUtil.query`, resolve every
 * column index by name once, and then copy each row field by field into a new `ListenRecord`.
 * Every acquired statement or query is released in a `finally` block after the transaction ends or
 * the cursor closes, so an exception still hands it back for reuse.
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

import com.evronia.yayagushi.db.entity.ListenRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `ListenRecordDao` against the `listen_record` table. Its only state is the database
 * handle plus adapters and statements created once in the constructor, and no method keeps
 * anything between calls beyond those objects.
 */
public final class ListenRecordDao_Impl implements ListenRecordDao {
  /**
   * Database that every adapter and statement is bound to. It supplies the transaction calls
   * (`begin`, `setSuccessful`, `end`) and the query entry point used by each read.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole record with INSERT OR REPLACE. Only `insert` uses it.
   */
  public final EntityInsertionAdapter<ListenRecord> __insertionAdapterOfListenRecord;

  /**
   * Deletes by `autoId` alone. Only `delete(List)` uses it, one statement execution per list
   * element.
   */
  public final EntityDeletionOrUpdateAdapter<ListenRecord> __deletionAdapterOfListenRecord;

  /**
   * Rewrites all 21 columns of the row selected by `autoId`. Both `update` and `updateAll` share
   * it.
   */
  public final EntityDeletionOrUpdateAdapter<ListenRecord> __updateAdapterOfListenRecord;

  /**
   * Reusable DELETE keyed on `resourceId`, acquired and released by `deleteByBookKey`.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByBookKey;

  /**
   * Reusable statement with no arguments that empties the table, used by `deleteAll`.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable UPDATE of `syncState` filtered by `chapterId`, used by `updateSyncStateByChapterId`.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncStateByChapterId;

  /**
   * Reusable UPDATE of `syncState` filtered by `resourceId`, used by
   * `updateSyncStateByResourceId`.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncStateByResourceId;

  /**
   * Builds every adapter and reusable statement up front from the same database. Each one only
   * holds its SQL text and, for adapters, a bind routine. The DAO methods below acquire compiled
   * statements from them when they run.
   */
  public ListenRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: `createQuery` gives the SQL and `bind` fills its 21 placeholders from one
    // `ListenRecord`. The bind positions must follow the column list exactly.
    this.__insertionAdapterOfListenRecord = new EntityInsertionAdapter<ListenRecord>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the same order as bind indices 1 to 21. `nullif(?, 0)` turns an
        // `autoId` of 0 into NULL and passes any other id through unchanged. For example, `autoId`
        // 0 sends NULL, while `autoId` 7 sends 7. OR REPLACE then lets a row that collides with an
        // existing one on a key or unique constraint take that row's place instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `listen_record` (`autoId`,`resourceId`,`name`,`sum`,`cover`,`resourceType`,`chapterId`,`chapterName`,`chapterSection`,`chapterPosition`,`updateState`,`lastListenTime`,`chapterPlayTime`,`pageNum`,`syncState`,`addSum`,`playTimeLength`,`is_interaction`,`tags`,`read_finish`,`is_read_finish`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each String field goes through a null check because `bindString` does not accept null, so
      // a null field becomes SQL NULL via `bindNull`. Primitive fields go straight to `bindLong`,
      // so int values widen to long without loss. Adding a column means inserting a bind here and
      // shifting every later index.
      @Override
      public void bind(SupportSQLiteStatement stmt, ListenRecord value) {
        // Position 1 feeds `nullif`, so this is where an `autoId` of 0 is turned into NULL.
        stmt.bindLong(1, value.autoId);
        if (value.resourceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.resourceId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        // `sum` is a primitive and is always bound as a number; it never becomes NULL.
        stmt.bindLong(4, value.sum);
        if (value.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cover);
        }
        // `resourceType` and `chapterId` take positions 6 and 7, following `cover` at 5, in the
        // same order as the column list.
        stmt.bindLong(6, value.resourceType);
        stmt.bindLong(7, value.chapterId);
        if (value.chapterName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.chapterName);
        }
        stmt.bindLong(9, value.chapterSection);
        stmt.bindLong(10, value.chapterPosition);
        stmt.bindLong(11, value.updateState);
        stmt.bindLong(12, value.lastListenTime);
        stmt.bindLong(13, value.chapterPlayTime);
        stmt.bindLong(14, value.pageNum);
        stmt.bindLong(15, value.syncState);
        stmt.bindLong(16, value.addSum);
        stmt.bindLong(17, value.playTimeLength);
        stmt.bindLong(18, value.isInteraction);
        // `tagStr` is stored in the column named `tags`, position 19. The Java field name and the
        // column name differ, so both sides must be kept in step when either changes.
        if (value.tagStr == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.tagStr);
        }
        // `readFinish` and `isReadFinish` go to `read_finish` and `is_read_finish`, the last two
        // placeholders, 20 and 21.
        stmt.bindLong(20, value.readFinish);
        stmt.bindLong(21, value.isReadFinish);
      }
    };
    // Deletion adapter: binds only the key, so `handleMultiple` can run one DELETE per record.
    this.__deletionAdapterOfListenRecord = new EntityDeletionOrUpdateAdapter<ListenRecord>(__db) {
      @Override
      public String createQuery() {
        // Only `autoId` takes part, so every other field of the passed record is ignored. A record
        // whose `autoId` matches no row deletes nothing and raises no error.
        return "DELETE FROM `listen_record` WHERE `autoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListenRecord value) {
        // The single placeholder is the record's `autoId`. Two records with the same id delete the
        // same row, and the second execution affects zero rows.
        stmt.bindLong(1, value.autoId);
      }
    };
    // Update adapter: rewrites every column of the row whose `autoId` matches the record's own
    // `autoId`.
    this.__updateAdapterOfListenRecord = new EntityDeletionOrUpdateAdapter<ListenRecord>(__db) {
      @Override
      public String createQuery() {
        // SET assigns every column, including `autoId` itself. The 22nd placeholder in WHERE
        // selects the row by the same `autoId`, so the key is written back to its own value. OR
        // ABORT makes a constraint violation throw and undo this statement. The exception then
        // skips `setTransactionSuccessful` in the caller, and `endTransaction` rolls back.
        return "UPDATE OR ABORT `listen_record` SET `autoId` = ?,`resourceId` = ?,`name` = ?,`sum` = ?,`cover` = ?,`resourceType` = ?,`chapterId` = ?,`chapterName` = ?,`chapterSection` = ?,`chapterPosition` = ?,`updateState` = ?,`lastListenTime` = ?,`chapterPlayTime` = ?,`pageNum` = ?,`syncState` = ?,`addSum` = ?,`playTimeLength` = ?,`is_interaction` = ?,`tags` = ?,`read_finish` = ?,`is_read_finish` = ? WHERE `autoId` = ?";
      }

      // Positions 1 to 21 follow the same order as the insertion adapter, so the two bind routines
      // must change together. Position 22 belongs to the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, ListenRecord value) {
        stmt.bindLong(1, value.autoId);
        if (value.resourceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.resourceId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.sum);
        if (value.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cover);
        }
        stmt.bindLong(6, value.resourceType);
        stmt.bindLong(7, value.chapterId);
        if (value.chapterName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.chapterName);
        }
        stmt.bindLong(9, value.chapterSection);
        stmt.bindLong(10, value.chapterPosition);
        stmt.bindLong(11, value.updateState);
        stmt.bindLong(12, value.lastListenTime);
        stmt.bindLong(13, value.chapterPlayTime);
        stmt.bindLong(14, value.pageNum);
        stmt.bindLong(15, value.syncState);
        stmt.bindLong(16, value.addSum);
        stmt.bindLong(17, value.playTimeLength);
        stmt.bindLong(18, value.isInteraction);
        if (value.tagStr == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.tagStr);
        }
        stmt.bindLong(20, value.readFinish);
        stmt.bindLong(21, value.isReadFinish);
        // Index 22 binds `autoId` a second time for the WHERE clause. Because it is the same value
        // as index 1, SET never moves the row to a different key.
        stmt.bindLong(22, value.autoId);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listen_record SET playTimeLength = ? WHERE resourceId = ?";
        return _query;
      }
    };
    // Shared UPDATE with two placeholders: `syncState` first, `resourceId` second, matching the
    // order they appear in the SQL text.
    this.__preparedStmtOfUpdateSyncStateByResourceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listen_record SET syncState = ? WHERE resourceId = ?";
        return _query;
      }
    };
    // Shared DELETE that removes every row carrying one `resourceId`, however many chapters that
    // covers.
    this.__preparedStmtOfDeleteByBookKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM listen_record WHERE resourceId = ?";
        return _query;
      }
    };
    // No placeholders, so callers acquire it and execute it without binding anything.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM listen_record";
        return _query;
      }
    };
    // Shared UPDATE with `syncState` at placeholder 1 and the numeric `chapterId` at placeholder
    // 2.
    this.__preparedStmtOfUpdateSyncStateByChapterId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listen_record SET syncState = ? WHERE chapterId = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insertion adapter inside its own transaction. If binding or executing throws,
   * `setTransactionSuccessful` is skipped and `endTransaction` in `finally` rolls back, so nothing
   * half-written remains. The method returns nothing, so a caller passing `autoId` 0 does not
   * learn the assigned id from here.
   */
  @Override
  public void insert(final ListenRecord data) {
    // Room's guard against running this blocking method while a suspending transaction is active.
    // It throws instead of proceeding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared compiled statement, binds `data` and executes it, all
      // inside the open transaction.
      __insertionAdapterOfListenRecord.insert(data);
      // Marks the work for commit. Without this call, `endTransaction` discards the insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row whose `autoId` equals `data.autoId`. When no row matches, nothing changes and
   * no error appears, because the affected-row count returned by `handle` is not used.
   */
  @Override
  public void update(final ListenRecord data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` binds the 22 placeholders from `data` and executes the UPDATE once.
      __updateAdapterOfListenRecord.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose `resourceId` equals `bookKey`. A null key is bound as NULL, and
   * `resourceId = NULL` is never true in SQL, so nothing is deleted in that case.
   */
  @Override
  public void deleteByBookKey(final String bookKey) {
    __db.assertNotSuspendingTransaction();
    // `acquire` hands out the shared compiled statement. While this call holds it, another caller
    // of `acquire` is given a separate statement instead. Binding happens before the transaction
    // begins, and release waits until after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookKey.acquire();
    int _argIndex = 1;
    if (bookKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookKey);
    }
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` reports how many rows went, but the count is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows `endTransaction` in the same `finally`, so the statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteByBookKey.release(_stmt);
    }
  }

  /**
   * Empties the table with one statement inside one transaction. On an already empty table it
   * changes nothing and succeeds.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after `endTransaction` returns the shared statement whether the delete committed
      // or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Sets `syncState` on every row sharing `resourceId`, so all chapters of one resource change
   * together. A null `resourceId` binds NULL and matches no row.
   */
  @Override
  public void updateSyncStateByResourceId(final String resourceId, final int syncState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStateByResourceId.acquire();
    int _argIndex = 1;
    // Argument order follows the SQL: the new `syncState` is placeholder 1 and the filter value is
    // placeholder 2. Swapping them would filter by the state and write the id.
    _stmt.bindLong(_argIndex, syncState);
    _argIndex = 2;
    if (resourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resourceId);
    }
    // Binding happens before the transaction starts, so a transaction failure never leaves the
    // statement bound but unused beyond this call's `finally`.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncStateByResourceId.release(_stmt);
    }
  }

  /**
   * Sets `syncState` on every row whose `chapterId` matches, however many there are. Zero matches
   * is not an error.
   */
  @Override
  public void updateSyncStateByChapterId(final long chapterId, final int syncState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStateByChapterId.acquire();
    int _argIndex = 1;
    // Same placeholder order as the resource variant: state first, then the numeric `chapterId`
    // bound as a long.
    _stmt.bindLong(_argIndex, syncState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, chapterId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncStateByChapterId.release(_stmt);
    }
  }

  /**
   * Returns all rows whose `resourceId` equals `bookKey`, in no guaranteed order since the SQL has
   * no ORDER BY. No match, or a null key, gives an empty list rather than null.
   */
  @Override
  public List<ListenRecord> findAllByBookKey(final String bookKey) {
    final String _sql = "SELECT * FROM listen_record WHERE resourceId = ?";
    // Takes a pooled query sized for one argument. The `release` in `finally` gives it back to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookKey);
    }
    __db.assertNotSuspendingTransaction();
    // The `false` and `null` arguments ask for no copied cursor and no cancellation signal, so
    // rows are read straight from the returned cursor, which is closed in `finally`.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // result throws here instead of on the first row, and the loop then reads by index without
      // repeated name lookups.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      // The `tags` column is read into `tagStr`, the same pairing the write adapters use at
      // position 19.
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      // `getCount` sizes the list to the number of result rows before any row is read.
      final List<ListenRecord> _result = new ArrayList<ListenRecord>(_cursor.getCount());
      // The cursor starts before the first row, so `moveToNext` both advances and reports whether
      // a row exists. An empty result skips the loop and returns the empty list.
      while(_cursor.moveToNext()) {
        final ListenRecord _item;
        // Each row gets a fresh `ListenRecord`, so returned items never share state. Fields are
        // filled column by column in the same order the adapters bind them.
        _item = new ListenRecord();
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.autoId = _tmpAutoId;
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.resourceId = _tmpResourceId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final int _tmpSum;
        // int fields are read with `getInt` and long fields with `getLong`, following the Java
        // field types, while every column was written through `bindLong`.
        _tmpSum = _cursor.getInt(_cursorIndexOfSum);
        _item.sum = _tmpSum;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.cover = _tmpCover;
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item.resourceType = _tmpResourceType;
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.chapterId = _tmpChapterId;
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.chapterName = _tmpChapterName;
        final int _tmpChapterSection;
        _tmpChapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _item.chapterSection = _tmpChapterSection;
        final long _tmpChapterPosition;
        _tmpChapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _item.chapterPosition = _tmpChapterPosition;
        final int _tmpUpdateState;
        _tmpUpdateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _item.updateState = _tmpUpdateState;
        final long _tmpLastListenTime;
        _tmpLastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _item.lastListenTime = _tmpLastListenTime;
        final long _tmpChapterPlayTime;
        _tmpChapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _item.chapterPlayTime = _tmpChapterPlayTime;
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _item.pageNum = _tmpPageNum;
        final int _tmpSyncState;
        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
        _item.syncState = _tmpSyncState;
        final int _tmpAddSum;
        _tmpAddSum = _cursor.getInt(_cursorIndexOfAddSum);
        _item.addSum = _tmpAddSum;
        final long _tmpPlayTimeLength;
        _tmpPlayTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _item.playTimeLength = _tmpPlayTimeLength;
        final int _tmpIsInteraction;
        _tmpIsInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _item.isInteraction = _tmpIsInteraction;
        final String _tmpTagStr;
        _tmpTagStr = _cursor.getString(_cursorIndexOfTagStr);
        _item.tagStr = _tmpTagStr;
        final int _tmpReadFinish;
        _tmpReadFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _item.readFinish = _tmpReadFinish;
        final int _tmpIsReadFinish;
        _tmpIsReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
        _item.isReadFinish = _tmpIsReadFinish;
        // The item is added only after all 21 fields are set, so the list never holds a partly
        // filled record.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query is not reused while
      // its results are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the long argument to the `resourceId` comparison and maps only the first matching row.
   * Further matches are ignored, and an empty result returns null.
   */
  @Override
  public ListenRecord findById(final long chapterId) {
    final String _sql = "SELECT * FROM listen_record WHERE resourceId = ?";
    // One placeholder, so the pooled query is acquired for a single argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument goes in through `bindLong`, as a number rather than a string.
    _statement.bindLong(_argIndex, chapterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name even though at most one row is read.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      final ListenRecord _result;
      // `moveToFirst` returns false for an empty result, and that case selects the null return
      // below.
      if (_cursor.moveToFirst()) {
        // Fields are copied straight from the cursor without temporaries, in the same column order
        // as the list readers.
        _result = new ListenRecord();
        _result.autoId = _cursor.getLong(_cursorIndexOfAutoId);
        _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.sum = _cursor.getInt(_cursorIndexOfSum);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.chapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _result.chapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _result.updateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _result.lastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _result.chapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _result.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _result.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.addSum = _cursor.getInt(_cursorIndexOfAddSum);
        _result.playTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _result.isInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _result.tagStr = _cursor.getString(_cursorIndexOfTagStr);
        _result.readFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _result.isReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor first, then the pooled query, as in every reader here, so the pool never receives a
      // query whose cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The subquery finds the largest `lastListenTime` among rows whose `syncState` differs from
   * `code`, and the outer query returns a row with exactly that time. Example: row A has time 100
   * and `syncState` 1, row B has time 200 and `syncState` 2. With `code` 2, the maximum is 100 and
   * row A comes back. If every row has `syncState` equal to `code`, MAX yields NULL, the equality
   * is never true, and null is returned.
   */
  @Override
  public ListenRecord findByCode(final int code) {
    // The outer query carries no `syncState` filter, so any row stored at that exact timestamp is
    // eligible. With several rows at one time, the first row the cursor yields is taken, and the
    // SQL imposes no order among them.
    final String _sql = "SELECT * FROM listen_record WHERE lastListenTime = (SELECT MAX(lastListenTime) FROM listen_record WHERE syncState <> ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // `code` fills the single placeholder inside the subquery's `<>` comparison.
    _statement.bindLong(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      final ListenRecord _result;
      // Only the first cursor row is mapped. With no row, null is returned.
      if (_cursor.moveToFirst()) {
        _result = new ListenRecord();
        _result.autoId = _cursor.getLong(_cursorIndexOfAutoId);
        _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.sum = _cursor.getInt(_cursorIndexOfSum);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.chapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _result.chapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _result.updateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _result.lastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _result.chapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _result.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _result.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.addSum = _cursor.getInt(_cursorIndexOfAddSum);
        _result.playTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _result.isInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _result.tagStr = _cursor.getString(_cursorIndexOfTagStr);
        _result.readFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _result.isReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The `resourceType` argument is compared with `syncState`. Rows whose `syncState` differs from
   * it are returned, newest `lastListenTime` first. Example: argument 3 and rows with
   * (`syncState`, time) of (1, 50), (3, 90) and (0, 70) give the time-70 row, then the time-50
   * row. The time-90 row is excluded.
   */
  @Override
  public List<ListenRecord> findAllByCategory(final int resourceType) {
    // ORDER BY `lastListenTime` DESC puts the most recent rows first. Rows with equal times come
    // out in no guaranteed relative order.
    final String _sql = "SELECT * FROM listen_record WHERE syncState <> ? ORDER BY lastListenTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single argument is bound as a long into the `syncState <> ?` placeholder.
    _statement.bindLong(_argIndex, resourceType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-based index lookup happens once per call, so reordering columns in the table does not
      // affect the mapping.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      // The capacity comes from the already filtered result, so only matching rows are counted.
      final List<ListenRecord> _result = new ArrayList<ListenRecord>(_cursor.getCount());
      // Rows arrive already sorted by the SQL, and adding them in cursor order keeps that order in
      // the list.
      while(_cursor.moveToNext()) {
        final ListenRecord _item;
        _item = new ListenRecord();
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.autoId = _tmpAutoId;
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.resourceId = _tmpResourceId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final int _tmpSum;
        _tmpSum = _cursor.getInt(_cursorIndexOfSum);
        _item.sum = _tmpSum;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.cover = _tmpCover;
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item.resourceType = _tmpResourceType;
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.chapterId = _tmpChapterId;
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.chapterName = _tmpChapterName;
        final int _tmpChapterSection;
        _tmpChapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _item.chapterSection = _tmpChapterSection;
        final long _tmpChapterPosition;
        _tmpChapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _item.chapterPosition = _tmpChapterPosition;
        final int _tmpUpdateState;
        _tmpUpdateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _item.updateState = _tmpUpdateState;
        final long _tmpLastListenTime;
        _tmpLastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _item.lastListenTime = _tmpLastListenTime;
        final long _tmpChapterPlayTime;
        _tmpChapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _item.chapterPlayTime = _tmpChapterPlayTime;
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _item.pageNum = _tmpPageNum;
        final int _tmpSyncState;
        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
        _item.syncState = _tmpSyncState;
        final int _tmpAddSum;
        _tmpAddSum = _cursor.getInt(_cursorIndexOfAddSum);
        _item.addSum = _tmpAddSum;
        final long _tmpPlayTimeLength;
        _tmpPlayTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _item.playTimeLength = _tmpPlayTimeLength;
        final int _tmpIsInteraction;
        _tmpIsInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _item.isInteraction = _tmpIsInteraction;
        final String _tmpTagStr;
        _tmpTagStr = _cursor.getString(_cursorIndexOfTagStr);
        _item.tagStr = _tmpTagStr;
        final int _tmpReadFinish;
        _tmpReadFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _item.readFinish = _tmpReadFinish;
        final int _tmpIsReadFinish;
        _tmpIsReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
        _item.isReadFinish = _tmpIsReadFinish;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed first, then the pooled query released, even if mapping a row threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds `resourceId` as a long against the `resourceId` column and `resourceType` against
   * `syncState` with `<>`. The first matching row is returned, or null when none matches.
   */
  @Override
  public ListenRecord findByIdAndType(final long resourceId, final int resourceType) {
    final String _sql = "SELECT * FROM listen_record WHERE resourceId = ? AND syncState <> ?";
    // Two placeholders, so the pooled query is acquired with two arguments and bound at indices 1
    // and 2 in SQL order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resourceId);
    _argIndex = 2;
    // Index 2 holds the value that `syncState` must differ from.
    _statement.bindLong(_argIndex, resourceType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      final ListenRecord _result;
      // An empty cursor skips mapping and the method returns null. Otherwise only the first row is
      // turned into a record.
      if (_cursor.moveToFirst()) {
        _result = new ListenRecord();
        _result.autoId = _cursor.getLong(_cursorIndexOfAutoId);
        _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.sum = _cursor.getInt(_cursorIndexOfSum);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.chapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _result.chapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _result.updateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _result.lastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _result.chapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _result.pageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _result.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.addSum = _cursor.getInt(_cursorIndexOfAddSum);
        _result.playTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _result.isInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _result.tagStr = _cursor.getString(_cursorIndexOfTagStr);
        _result.readFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _result.isReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list at call time because its length depends on the input. For three ids, the
   * SQL ends `resourceId IN(?,?,?)`, three arguments are acquired, and they are bound at indices 1
   * to 3. An empty list produces `IN()`, which SQLite accepts and which matches no row, so an
   * empty list is returned.
   */
  @Override
  public List<ListenRecord> findAllByKeys(final List<String> resourceIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM listen_record WHERE resourceId IN(");
    // Calling `size` on a null list throws here, before any query is acquired, so nothing needs
    // releasing.
    final int _inputSize = resourceIds.size();
    // Appends one `?` per element, separated by commas: size 3 gives `?,?,?` and size 0 appends
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the argument count equals the list length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in iteration order starting at index 1. A null element is bound as NULL,
    // and NULL inside an IN list never equals a stored value, so it contributes no rows. A
    // repeated id still returns each matching row once, since IN tests membership.
    for (String _item : resourceIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any explicit transaction. It is one SELECT, and the cursor is closed
    // in `finally`.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      // The result has one entry per matching row, not per requested id. A requested id with no
      // row simply has no entry, and one id with several chapter rows gives several.
      final List<ListenRecord> _result = new ArrayList<ListenRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListenRecord _item_1;
        _item_1 = new ListenRecord();
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item_1.autoId = _tmpAutoId;
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item_1.resourceId = _tmpResourceId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.name = _tmpName;
        final int _tmpSum;
        _tmpSum = _cursor.getInt(_cursorIndexOfSum);
        _item_1.sum = _tmpSum;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item_1.cover = _tmpCover;
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item_1.resourceType = _tmpResourceType;
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item_1.chapterId = _tmpChapterId;
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item_1.chapterName = _tmpChapterName;
        final int _tmpChapterSection;
        _tmpChapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _item_1.chapterSection = _tmpChapterSection;
        final long _tmpChapterPosition;
        _tmpChapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _item_1.chapterPosition = _tmpChapterPosition;
        final int _tmpUpdateState;
        _tmpUpdateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _item_1.updateState = _tmpUpdateState;
        final long _tmpLastListenTime;
        _tmpLastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _item_1.lastListenTime = _tmpLastListenTime;
        final long _tmpChapterPlayTime;
        _tmpChapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _item_1.chapterPlayTime = _tmpChapterPlayTime;
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _item_1.pageNum = _tmpPageNum;
        final int _tmpSyncState;
        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
        _item_1.syncState = _tmpSyncState;
        final int _tmpAddSum;
        _tmpAddSum = _cursor.getInt(_cursorIndexOfAddSum);
        _item_1.addSum = _tmpAddSum;
        final long _tmpPlayTimeLength;
        _tmpPlayTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _item_1.playTimeLength = _tmpPlayTimeLength;
        final int _tmpIsInteraction;
        _tmpIsInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _item_1.isInteraction = _tmpIsInteraction;
        final String _tmpTagStr;
        _tmpTagStr = _cursor.getString(_cursorIndexOfTagStr);
        _item_1.tagStr = _tmpTagStr;
        final int _tmpReadFinish;
        _tmpReadFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _item_1.readFinish = _tmpReadFinish;
        final int _tmpIsReadFinish;
        _tmpIsReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
        _item_1.isReadFinish = _tmpIsReadFinish;
        // Records are added in cursor order. The SQL has no ORDER BY, so this need not follow the
        // order of `resourceIds`.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing, then releasing, happens even when column lookup or mapping throws, so the pooled
      // query always returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose `syncState` equals the argument, in no guaranteed order. When none
   * match, the list is empty rather than null.
   */
  @Override
  public List<ListenRecord> findAllByType(final int syncState) {
    final String _sql = "SELECT * FROM listen_record WHERE syncState = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The state value is bound as a long into the only placeholder.
    _statement.bindLong(_argIndex, syncState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      // List capacity comes from the row count of the filtered result.
      final List<ListenRecord> _result = new ArrayList<ListenRecord>(_cursor.getCount());
      // Each row is mapped independently into a new object before being appended.
      while(_cursor.moveToNext()) {
        final ListenRecord _item;
        _item = new ListenRecord();
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.autoId = _tmpAutoId;
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.resourceId = _tmpResourceId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final int _tmpSum;
        _tmpSum = _cursor.getInt(_cursorIndexOfSum);
        _item.sum = _tmpSum;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.cover = _tmpCover;
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item.resourceType = _tmpResourceType;
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.chapterId = _tmpChapterId;
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.chapterName = _tmpChapterName;
        final int _tmpChapterSection;
        _tmpChapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _item.chapterSection = _tmpChapterSection;
        final long _tmpChapterPosition;
        _tmpChapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _item.chapterPosition = _tmpChapterPosition;
        final int _tmpUpdateState;
        _tmpUpdateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _item.updateState = _tmpUpdateState;
        final long _tmpLastListenTime;
        _tmpLastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _item.lastListenTime = _tmpLastListenTime;
        final long _tmpChapterPlayTime;
        _tmpChapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _item.chapterPlayTime = _tmpChapterPlayTime;
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _item.pageNum = _tmpPageNum;
        final int _tmpSyncState;
        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
        _item.syncState = _tmpSyncState;
        final int _tmpAddSum;
        _tmpAddSum = _cursor.getInt(_cursorIndexOfAddSum);
        _item.addSum = _tmpAddSum;
        final long _tmpPlayTimeLength;
        _tmpPlayTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _item.playTimeLength = _tmpPlayTimeLength;
        final int _tmpIsInteraction;
        _tmpIsInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _item.isInteraction = _tmpIsInteraction;
        final String _tmpTagStr;
        _tmpTagStr = _cursor.getString(_cursorIndexOfTagStr);
        _item.tagStr = _tmpTagStr;
        final int _tmpReadFinish;
        _tmpReadFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _item.readFinish = _tmpReadFinish;
        final int _tmpIsReadFinish;
        _tmpIsReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
        _item.isReadFinish = _tmpIsReadFinish;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are given back in that order whatever happened while reading.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes each listed record by `autoId` inside one transaction. `handleMultiple` runs the
   * DELETE for every element, and if any execution throws, the rows already removed in this call
   * are rolled back with it. Records matching no row are passed over, and an empty list commits a
   * transaction that changed nothing.
   */
  @Override
  public void delete(final List<ListenRecord> pros) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handleMultiple` reuses the one acquired delete statement, rebinding `autoId` for each
      // element.
      __deletionAdapterOfListenRecord.handleMultiple(pros);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites each listed record by `autoId` inside one transaction, so either all updates commit
   * or, when one throws, none do. Records with no matching row change nothing.
   */
  @Override
  public void updateAll(final List<ListenRecord> pros) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element goes through the same 22-placeholder bind as `update`. An OR ABORT failure on
      // one element aborts the whole batch through the rollback in `finally`.
      __updateAdapterOfListenRecord.handleMultiple(pros);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns all rows whose `syncState` differs from `code`, unordered. It is the same filter as
   * `findAllByCategory` without that method's ORDER BY.
   */
  @Override
  public List<ListenRecord> findAllByState(final int code) {
    final String _sql = "SELECT * FROM listen_record WHERE syncState <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // `code` is bound as a long into the single `<>` placeholder.
    _statement.bindLong(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once, before the loop, exactly as in the other list readers, so a
      // missing column fails before any row is read.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfChapterSection = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterSection");
      final int _cursorIndexOfChapterPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPosition");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfLastListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastListenTime");
      final int _cursorIndexOfChapterPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPlayTime");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfAddSum = CursorUtil.getColumnIndexOrThrow(_cursor, "addSum");
      final int _cursorIndexOfPlayTimeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeLength");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfTagStr = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "read_finish");
      final int _cursorIndexOfIsReadFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read_finish");
      // List capacity is taken from the cursor's row count. With no qualifying rows, the list
      // stays empty and is still returned.
      final List<ListenRecord> _result = new ArrayList<ListenRecord>(_cursor.getCount());
      // The loop walks every qualifying row once, appending each mapped record in cursor order.
      while(_cursor.moveToNext()) {
        final ListenRecord _item;
        _item = new ListenRecord();
        final long _tmpAutoId;
        _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        _item.autoId = _tmpAutoId;
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.resourceId = _tmpResourceId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final int _tmpSum;
        _tmpSum = _cursor.getInt(_cursorIndexOfSum);
        _item.sum = _tmpSum;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.cover = _tmpCover;
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item.resourceType = _tmpResourceType;
        final long _tmpChapterId;
        _tmpChapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.chapterId = _tmpChapterId;
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.chapterName = _tmpChapterName;
        final int _tmpChapterSection;
        _tmpChapterSection = _cursor.getInt(_cursorIndexOfChapterSection);
        _item.chapterSection = _tmpChapterSection;
        final long _tmpChapterPosition;
        _tmpChapterPosition = _cursor.getLong(_cursorIndexOfChapterPosition);
        _item.chapterPosition = _tmpChapterPosition;
        final int _tmpUpdateState;
        _tmpUpdateState = _cursor.getInt(_cursorIndexOfUpdateState);
        _item.updateState = _tmpUpdateState;
        final long _tmpLastListenTime;
        _tmpLastListenTime = _cursor.getLong(_cursorIndexOfLastListenTime);
        _item.lastListenTime = _tmpLastListenTime;
        final long _tmpChapterPlayTime;
        _tmpChapterPlayTime = _cursor.getLong(_cursorIndexOfChapterPlayTime);
        _item.chapterPlayTime = _tmpChapterPlayTime;
        final int _tmpPageNum;
        _tmpPageNum = _cursor.getInt(_cursorIndexOfPageNum);
        _item.pageNum = _tmpPageNum;
        final int _tmpSyncState;
        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
        _item.syncState = _tmpSyncState;
        final int _tmpAddSum;
        _tmpAddSum = _cursor.getInt(_cursorIndexOfAddSum);
        _item.addSum = _tmpAddSum;
        final long _tmpPlayTimeLength;
        _tmpPlayTimeLength = _cursor.getLong(_cursorIndexOfPlayTimeLength);
        _item.playTimeLength = _tmpPlayTimeLength;
        final int _tmpIsInteraction;
        _tmpIsInteraction = _cursor.getInt(_cursorIndexOfIsInteraction);
        _item.isInteraction = _tmpIsInteraction;
        final String _tmpTagStr;
        _tmpTagStr = _cursor.getString(_cursorIndexOfTagStr);
        _item.tagStr = _tmpTagStr;
        final int _tmpReadFinish;
        _tmpReadFinish = _cursor.getInt(_cursorIndexOfReadFinish);
        _item.readFinish = _tmpReadFinish;
        final int _tmpIsReadFinish;
        _tmpIsReadFinish = _cursor.getInt(_cursorIndexOfIsReadFinish);
        _item.isReadFinish = _tmpIsReadFinish;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query is not put back
      // into use while the cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }
}
