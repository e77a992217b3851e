/*
 * Reads and writes download records in the download_audio SQLite table through Room, mapping each
 * row's 28 columns to a DownloadItem and back. Writes use two entity adapters and one shared
 * delete statement, all built once in the constructor. Each write runs in its own transaction,
 * which commits only when setTransactionSuccessful is reached. Most reads bind their arguments
 * into a pooled RoomSQLiteQuery, look up every column index by name, copy rows into new
 * DownloadItem objects, and close the cursor and release the query in a finally block. The four
 * Cursor-returning queries instead hand back the open cursor, so closing it falls to the caller.
 * Every method that does not return a Cursor calls assertNotMainThread before touching the
 * database.
 */
package com.evronia.yayagushi.download.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadDao against the single RoomDatabase given to the constructor. Every statement
 * here names download_audio. Three column lists must keep the same 28 columns in the same order:
 * the insert, the update and each row mapper. A column added to one and not the others would shift
 * or drop values.
 */
public final class DownloadDao_Impl implements DownloadDao {
  /**
   * Database every statement runs against. It also supplies the begin, commit and end transaction
   * calls and the main-thread check that each data method makes.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binder. insertItem and insertItems both go
   * through it, one item or a whole list at a time.
   */
  public final EntityInsertionAdapter<DownloadItem> __insertionAdapterOfDownloadItem;

  /**
   * Used here only for the UPDATE built in the constructor. handle() binds one item into that
   * statement and executes it.
   */
  public final EntityDeletionOrUpdateAdapter<DownloadItem> __deletionOrUpdateAdapterOfDownloadItem;

  /**
   * Reusable compiled DELETE keyed on mission_id. deleteByMissionId acquires it, binds the id,
   * runs it and releases it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByMissionId;

  /**
   * Builds all three statement holders up front and gives each a reference to the database, which
   * it needs to compile its SQL when a call first uses it.
   */
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binder for the insert; its bind method fills one statement per item from the item's getters.
    this.__insertionAdapterOfDownloadItem = new EntityInsertionAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order follows the column order listed here, and bind() below fills positions
        // 1 to 28 in exactly that order. A new column needs changes to the list, the placeholders
        // and bind together. nullif(?, 0) sends NULL when auto_id is 0 and the value itself
        // otherwise. OR REPLACE deletes and replaces a row that clashes on a unique or primary
        // key, where a plain insert would fail.
        return "INSERT OR REPLACE INTO `download_audio` (`auto_id`,`mission_id`,`download_status`,`entity_id`,`entity_name`,`entity_cover`,`resource_flag`,`total_section`,`audio_id`,`audio_name`,`audio_section`,`play_len`,`down_url`,`down_progress`,`total_size`,`pic_download_size`,`picTotalSize`,`lastModify`,`date`,`encrypt`,`encrypt_audio_name`,`account_user_id`,`audio_path`,`pay_type`,`is_interaction`,`is_pre_download`,`cocos_version`,`file_md5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per item being inserted. Each position is bound explicitly, so values from a
      // previous item never carry over into the 28 placeholders.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // Position 1 is auto_id as a long; the nullif in the SQL, not this call, turns 0 into
        // NULL. Example: auto_id 0 is bound as 0 and stored as NULL by the SQL, while auto_id 12
        // is stored as 12.
        stmt.bindLong(1, value.getAuto_id());
        // Each nullable String is checked and bound with bindNull, because Android's bindString
        // throws on a null value. The same pattern repeats for every text column below.
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        // Primitive getters such as status are bound with bindLong; int values widen to long
        // without loss. Position 3 fills download_status.
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getEntityId());
        if (value.getEntityName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEntityName());
        }
        if (value.getEntityCover() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityCover());
        }
        // resource_flag and total_section are ints bound as longs at positions 7 and 8.
        stmt.bindLong(7, value.getResourceFlag());
        stmt.bindLong(8, value.getTotalSection());
        // getChapterId fills audio_id here, and getChapterName fills audio_name at position 10.
        // Property names and column names differ, so position, not a name match, decides which
        // column gets which value.
        stmt.bindLong(9, value.getChapterId());
        if (value.getChapterName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChapterName());
        }
        // getSection fills audio_section at 11 and getPlayLen fills play_len at 12.
        stmt.bindLong(11, value.getSection());
        stmt.bindLong(12, value.getPlayLen());
        // getUrl goes to down_url at position 13.
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        // getDownloadSize is written to down_progress and getTotalLength to total_size, the column
        // that queryParentDetailCursor sums.
        stmt.bindLong(14, value.getDownloadSize());
        stmt.bindLong(15, value.getTotalLength());
        stmt.bindLong(16, value.getPicDownloadSize());
        stmt.bindLong(17, value.getPicTotalSize());
        // lastModify is stored as text, while date at position 19 is stored as a long.
        if (value.getLastModify() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastModify());
        }
        stmt.bindLong(19, value.getDate());
        // encrypt at 20 is the column that queryAllItemsForUser filters on; encrypt_audio_name at
        // 21 takes getEncryptChapterName.
        stmt.bindLong(20, value.getEncrypt());
        if (value.getEncryptChapterName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEncryptChapterName());
        }
        // account_user_id at 22 may be NULL. Most of the account-filtered queries below include
        // NULL-account rows, but queryItemsByAccount does not.
        if (value.getAccountUserId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAccountUserId());
        }
        // getFileDirPath is stored in the audio_path column at position 23.
        if (value.getFileDirPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFileDirPath());
        }
        // pay_type, is_interaction and is_pre_download fill positions 24 to 26. is_pre_download is
        // the flag several queries test with = 1 or <> 1.
        stmt.bindLong(24, value.getPayType());
        stmt.bindLong(25, value.getIsInteraction());
        stmt.bindLong(26, value.getIsPreDownload());
        if (value.getCocosVersion() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCocosVersion());
        }
        // file_md5 fills the 28th and last placeholder of the insert.
        if (value.getFileMd5() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFileMd5());
        }
      }
    };
    // Binder for the update. handle() uses it to bind one item and execute the UPDATE, which
    // matches the row by auto_id.
    this.__deletionOrUpdateAdapterOfDownloadItem = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // Sets all 28 columns, auto_id included, and then selects the row with a 29th placeholder.
        // With OR ABORT, a constraint violation undoes only this statement and raises an
        // exception, which reaches updateItem before setTransactionSuccessful. An item whose
        // auto_id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `download_audio` SET `auto_id` = ?,`mission_id` = ?,`download_status` = ?,`entity_id` = ?,`entity_name` = ?,`entity_cover` = ?,`resource_flag` = ?,`total_section` = ?,`audio_id` = ?,`audio_name` = ?,`audio_section` = ?,`play_len` = ?,`down_url` = ?,`down_progress` = ?,`total_size` = ?,`pic_download_size` = ?,`picTotalSize` = ?,`lastModify` = ?,`date` = ?,`encrypt` = ?,`encrypt_audio_name` = ?,`account_user_id` = ?,`audio_path` = ?,`pay_type` = ?,`is_interaction` = ?,`is_pre_download` = ?,`cocos_version` = ?,`file_md5` = ? WHERE `auto_id` = ?";
      }

      // Fills 29 positions: the same 28 the insert uses, plus the WHERE key.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // Positions 1 to 28 repeat the insert's binding order, so the SET list lines up with the
        // same getters and the same NULL handling.
        stmt.bindLong(1, value.getAuto_id());
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getEntityId());
        if (value.getEntityName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEntityName());
        }
        if (value.getEntityCover() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityCover());
        }
        stmt.bindLong(7, value.getResourceFlag());
        stmt.bindLong(8, value.getTotalSection());
        stmt.bindLong(9, value.getChapterId());
        // audio_name again takes getChapterName, as in the insert, so both writers keep the same
        // field-to-column pairing.
        if (value.getChapterName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChapterName());
        }
        stmt.bindLong(11, value.getSection());
        stmt.bindLong(12, value.getPlayLen());
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        // down_progress and total_size again take getDownloadSize and getTotalLength, matching the
        // insert's positions 14 and 15.
        stmt.bindLong(14, value.getDownloadSize());
        stmt.bindLong(15, value.getTotalLength());
        stmt.bindLong(16, value.getPicDownloadSize());
        stmt.bindLong(17, value.getPicTotalSize());
        if (value.getLastModify() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastModify());
        }
        stmt.bindLong(19, value.getDate());
        stmt.bindLong(20, value.getEncrypt());
        if (value.getEncryptChapterName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEncryptChapterName());
        }
        if (value.getAccountUserId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAccountUserId());
        }
        // audio_path again takes getFileDirPath at position 23.
        if (value.getFileDirPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFileDirPath());
        }
        stmt.bindLong(24, value.getPayType());
        stmt.bindLong(25, value.getIsInteraction());
        stmt.bindLong(26, value.getIsPreDownload());
        if (value.getCocosVersion() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCocosVersion());
        }
        if (value.getFileMd5() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFileMd5());
        }
        // Position 29 is the WHERE key, read again from getAuto_id, so the row is found by the id
        // the item already carries. Example: an item with auto_id 7 sets auto_id = 7 WHERE auto_id
        // = 7. An item with auto_id 0 matches only a row stored with 0, and no NULL-id row.
        stmt.bindLong(29, value.getAuto_id());
      }
    };
    // One compiled DELETE shared across calls. acquire hands it out and release takes it back;
    // Room compiles a fresh copy if it is requested while already in use.
    this.__preparedStmtOfDeleteByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for mission_id. Every row with that mission_id is removed, so duplicate
        // mission rows all go in a single call.
        final String _query = "DELETE FROM download_audio WHERE mission_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one item.
   */
  @Override
  public void insertItem(final DownloadItem item) {
    // Room throws here when called on the main thread, unless the database was built to allow
    // main-thread queries.
    __db.assertNotMainThread();
    // The write runs in its own transaction. If insert throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      // The item is bound and executed through the shared insert statement. Nothing here writes a
      // newly assigned id back into item, so an item inserted with auto_id 0 keeps 0 in memory.
      __insertionAdapterOfDownloadItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran in this transaction. Putting
      // it in finally ensures the transaction is always closed, whether or not the insert threw.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every item of a list in one transaction.
   */
  @Override
  public void insertItems(final List<DownloadItem> items) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The items are written one after another with the one insert statement inside a single
      // transaction, so a failure on any item rolls back every row from this call. An empty list
      // commits an empty transaction. If two items clash on a key, OR REPLACE makes the later one
      // overwrite the earlier.
      __insertionAdapterOfDownloadItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row that has the item's auto_id.
   */
  @Override
  public void updateItem(final DownloadItem item) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle binds the item and runs the UPDATE once. It reports the number of changed rows,
      // which is discarded here, so an auto_id with no matching row passes silently.
      __deletionOrUpdateAdapterOfDownloadItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose mission_id equals the argument.
   */
  @Override
  public void deleteByMissionId(final String missionId) {
    __db.assertNotMainThread();
    // acquire hands out the shared compiled DELETE. The matching release is in the finally block,
    // so the statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMissionId.acquire();
    int _argIndex = 1;
    // A null missionId binds NULL, and mission_id = NULL is never true in SQL, so the call then
    // deletes nothing, even rows whose mission_id is NULL.
    if (missionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, missionId);
    }
    // Binding happens before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is not used; zero matches is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release follows endTransaction in the same finally, so the statement is handed back
      // whether the delete committed or rolled back.
      __preparedStmtOfDeleteByMissionId.release(_stmt);
    }
  }

  /**
   * Returns the first row with the given mission_id, or null when none exists.
   */
  @Override
  public DownloadItem findItemByMissionId(final String missionId) {
    // One placeholder; the count passed to acquire must match the number of binds below.
    final String _sql = "SELECT * FROM download_audio WHERE mission_id = ?";
    // RoomSQLiteQuery objects come from a pool sized by argument count. The release in the finally
    // block returns this one after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null missionId binds NULL, and mission_id = NULL matches no row, so the method then
    // returns null.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotMainThread();
    // DBUtil.query runs the bound statement with copying off and no cancellation signal. The
    // cursor it returns is closed in finally before the query object is released.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before any row is read. A column missing from
      // the result makes getColumnIndexOrThrow throw, so a renamed column fails here instead of
      // filling the wrong field.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final DownloadItem _result;
      // Only the first row is read. With no ORDER BY, SQLite decides which row comes first when
      // several share a mission_id. No rows leaves the cursor unmoved and yields null.
      if (_cursor.moveToFirst()) {
        _result = new DownloadItem();
        // Each getter matches the setter's field type: id, size, length and date columns are read
        // as long, status and flag columns as int, and text columns as String.
        _result.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _result.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _result.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _result.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _result.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _result.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _result.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _result.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _result.setSection(_cursor.getInt(_cursorIndexOfSection));
        _result.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _result.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _result.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _result.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _result.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _result.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _result.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _result.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _result.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _result.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _result.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _result.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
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
   * Lists rows tied to one account whose download_status is anything but 5.
   */
  @Override
  public List<DownloadItem> queryItemsByAccount(final String accountUserId) {
    // Keeps rows whose download_status is not 5 and whose account_user_id contains the argument as
    // a substring. LIKE is case-insensitive for ASCII letters, and % or _ in the argument act as
    // wildcards. Example: argument 12 matches a stored 12 and also 312. Rows with a NULL
    // account_user_id or a NULL status never match, since comparisons with NULL are not true.
    final String _sql = "SELECT * FROM download_audio WHERE download_status <> 5 AND account_user_id LIKE '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument makes the whole pattern NULL, so no row passes and the call returns an empty
    // list.
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // The list is presized to the cursor's row count so it does not regrow while filling. An
      // empty result gives an empty list, never null.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once, in
      // the order SQLite returns them; each row becomes a fresh DownloadItem.
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists one entity's status-5 rows that are not flagged as pre-downloads, sorted by section.
   */
  @Override
  public List<DownloadItem> queryItemsByEntityAndChapter(final long entityId,
      final String chapterName, final String accountUserId) {
    // Keeps rows of one entity_id with download_status 5 and is_pre_download not 1, sorted by
    // audio_section ascending. Both string arguments are matched as substrings of account_user_id,
    // and rows with a NULL account_user_id are always included. Example: entityId 9 with strings a
    // and b returns entity 9's status-5 rows whose account contains a or b, plus those with no
    // account. A NULL is_pre_download fails the <> 1 test and is excluded.
    final String _sql = "SELECT * FROM download_audio WHERE entity_id = ? AND download_status = 5 AND is_pre_download <> 1 AND (account_user_id LIKE '%' || ? || '%' OR account_user_id LIKE '%' || ? || '%' OR account_user_id IS NULL) ORDER BY audio_section ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // entityId is a primitive long, so it is always bound; only the two strings need a null check.
    _statement.bindLong(_argIndex, entityId);
    _argIndex = 2;
    // A null chapterName turns its LIKE into NULL, leaving the other two OR branches to decide.
    // With both strings null, only rows with no account remain.
    if (chapterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterName);
    }
    _argIndex = 3;
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // Presized to the matched row count; rows are added in audio_section order, as the SQL sorts
      // them.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every row of one entity.
   */
  @Override
  public List<DownloadItem> queryItemsByEntityId(final long entityId) {
    // Matches on entity_id alone, with no status, account or pre-download filter, in SQLite's own
    // row order.
    final String _sql = "SELECT * FROM download_audio WHERE entity_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only argument is a primitive long, so there is no null branch and every call binds a
    // value.
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // Presized to the row count; an entity with no rows gives an empty list.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists rows in status 1, 2, 3 or 6 that are not flagged as pre-downloads, for the given account
   * strings.
   */
  @Override
  public List<DownloadItem> queryItemsByAccountAndEntity(final String accountUserId,
      final String entityId) {
    // Keeps rows whose download_status is 1, 2, 3 or 6 and whose is_pre_download is not 1. The
    // second argument, like the first, is matched as a substring of account_user_id. Rows with a
    // NULL account_user_id always pass the account test. queryParentSummaryCursor uses the same
    // filter and groups its result by entity.
    final String _sql = "SELECT * FROM download_audio WHERE download_status IN(1,2,3,6) AND is_pre_download <> 1 AND (account_user_id LIKE '%' || ? || '%' OR account_user_id LIKE '%' || ? || '%' OR account_user_id IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    _argIndex = 2;
    // With both arguments null, both LIKE tests are NULL and only rows with a NULL account_user_id
    // remain.
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // Presized to the matched row count; rows come in SQLite's order, since there is no ORDER
      // BY.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row for a mission whose account matches either string, or has no account.
   */
  @Override
  public DownloadItem findItemByMissionAccountChapter(final String missionId, final String entityId,
      final String accountUserId) {
    // Same three-way account test as the list queries: both string arguments are matched as
    // substrings of account_user_id, and a NULL account always passes. There is no status or
    // pre-download filter here.
    final String _sql = "SELECT * FROM download_audio WHERE mission_id = ? AND (account_user_id LIKE '%' || ? || '%' OR account_user_id LIKE '%' || ? || '%' OR account_user_id IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null missionId makes mission_id = NULL false for every row, so the method returns null
    // whatever the other arguments are.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    _argIndex = 2;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    _argIndex = 3;
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final DownloadItem _result;
      // Only the first matching row is mapped. Further rows for the same mission are ignored, and
      // their order is up to SQLite.
      if (_cursor.moveToFirst()) {
        _result = new DownloadItem();
        _result.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _result.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _result.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _result.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _result.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _result.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _result.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _result.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _result.setSection(_cursor.getInt(_cursorIndexOfSection));
        _result.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _result.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _result.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _result.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _result.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _result.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _result.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _result.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _result.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _result.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _result.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _result.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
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
   * Returns the first row for a mission whose account contains the one given string, or has no
   * account.
   */
  @Override
  public DownloadItem findItemByMissionAndAccount(final String missionId,
      final String accountUserId) {
    // One account pattern plus the NULL-account branch, with no status or pre-download filter.
    // Example: mission m and account 5 match rows of mission m whose account contains 5 or is
    // NULL, and the first of those is returned.
    final String _sql = "SELECT * FROM download_audio WHERE mission_id = ? AND (account_user_id LIKE '%' || ? || '%'  OR account_user_id IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    _argIndex = 2;
    // A null accountUserId leaves only the IS NULL branch, so the call then finds only a
    // no-account row for the mission.
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final DownloadItem _result;
      // No row gives null; otherwise the first row is mapped field by field, like every other
      // reader here.
      if (_cursor.moveToFirst()) {
        _result = new DownloadItem();
        _result.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _result.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _result.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _result.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _result.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _result.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _result.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _result.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _result.setSection(_cursor.getInt(_cursorIndexOfSection));
        _result.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _result.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _result.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _result.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _result.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _result.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _result.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _result.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _result.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _result.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _result.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _result.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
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
   * Lists every row in the table.
   */
  @Override
  public List<DownloadItem> queryUnfilteredItems() {
    // Whole table with no placeholders, so acquire gets a count of 0 and nothing is bound.
    final String _sql = "SELECT * FROM download_audio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // Presized to the full table's row count; the list holds one DownloadItem per row,
      // pre-downloads and every status included.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every row whose encrypt column is 0.
   */
  @Override
  public List<DownloadItem> queryAllItemsForUser() {
    // Filters only on encrypt equal to 0. The method takes no account argument, so rows of every
    // account_user_id are included. A NULL encrypt fails the test.
    final String _sql = "SELECT * FROM download_audio WHERE encrypt = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // Presized to the matched count; rows come in SQLite's order.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every row flagged with is_pre_download 1.
   */
  @Override
  public List<DownloadItem> queryAllItemsOfAllUsers() {
    // Keeps only rows with is_pre_download equal to 1, the set that the other filtered queries
    // drop with is_pre_download <> 1. There is no account or status filter.
    final String _sql = "SELECT * FROM download_audio WHERE is_pre_download = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      // Presized to the matched count; the list is empty when no row has the flag set.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        _item.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _item.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _item.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _item.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _item.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _item.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setSection(_cursor.getInt(_cursorIndexOfSection));
        _item.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _item.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _item.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _item.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _item.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _item.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _item.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _item.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _item.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _item.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _item.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _item.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first status-5, non-pre-download row for a mission whose account matches either
   * string or is NULL.
   */
  @Override
  public DownloadItem findItemByMissionAccountChapterStrict(final String missionId,
      final String chapterName, final String accountUserId) {
    // Adds download_status = 5 and is_pre_download <> 1 to the mission and account tests of
    // findItemByMissionAccountChapter, so it can only find rows that method would also accept.
    final String _sql = "SELECT * FROM download_audio WHERE mission_id = ? AND download_status = 5 AND is_pre_download <> 1 AND (account_user_id LIKE '%' || ? || '%' OR account_user_id LIKE '%' || ? || '%' OR account_user_id IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    _argIndex = 2;
    // As in the other three-argument queries, a null second string removes its LIKE branch without
    // affecting the rest.
    if (chapterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterName);
    }
    _argIndex = 3;
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_name");
      final int _cursorIndexOfEntityCover = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_cover");
      final int _cursorIndexOfResourceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_flag");
      final int _cursorIndexOfTotalSection = CursorUtil.getColumnIndexOrThrow(_cursor, "total_section");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_section");
      final int _cursorIndexOfPlayLen = CursorUtil.getColumnIndexOrThrow(_cursor, "play_len");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "down_url");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "down_progress");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfPicDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_download_size");
      final int _cursorIndexOfPicTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "picTotalSize");
      final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModify");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEncryptChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_audio_name");
      final int _cursorIndexOfAccountUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_user_id");
      final int _cursorIndexOfFileDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfIsInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_interaction");
      final int _cursorIndexOfIsPreDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_download");
      final int _cursorIndexOfCocosVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cocos_version");
      final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file_md5");
      final DownloadItem _result;
      // First match only; no row gives null.
      if (_cursor.moveToFirst()) {
        _result = new DownloadItem();
        _result.setAuto_id(_cursor.getLong(_cursorIndexOfAutoId));
        _result.setMissionId(_cursor.getString(_cursorIndexOfMissionId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setEntityId(_cursor.getLong(_cursorIndexOfEntityId));
        _result.setEntityName(_cursor.getString(_cursorIndexOfEntityName));
        _result.setEntityCover(_cursor.getString(_cursorIndexOfEntityCover));
        _result.setResourceFlag(_cursor.getInt(_cursorIndexOfResourceFlag));
        _result.setTotalSection(_cursor.getInt(_cursorIndexOfTotalSection));
        _result.setChapterId(_cursor.getLong(_cursorIndexOfChapterId));
        _result.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _result.setSection(_cursor.getInt(_cursorIndexOfSection));
        _result.setPlayLen(_cursor.getLong(_cursorIndexOfPlayLen));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _result.setTotalLength(_cursor.getLong(_cursorIndexOfTotalLength));
        _result.setPicDownloadSize(_cursor.getLong(_cursorIndexOfPicDownloadSize));
        _result.setPicTotalSize(_cursor.getLong(_cursorIndexOfPicTotalSize));
        _result.setLastModify(_cursor.getString(_cursorIndexOfLastModify));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.setEncrypt(_cursor.getInt(_cursorIndexOfEncrypt));
        _result.setEncryptChapterName(_cursor.getString(_cursorIndexOfEncryptChapterName));
        _result.setAccountUserId(_cursor.getString(_cursorIndexOfAccountUserId));
        _result.setFileDirPath(_cursor.getString(_cursorIndexOfFileDirPath));
        _result.setPayType(_cursor.getInt(_cursorIndexOfPayType));
        _result.setIsInteraction(_cursor.getInt(_cursorIndexOfIsInteraction));
        _result.setIsPreDownload(_cursor.getInt(_cursorIndexOfIsPreDownload));
        _result.setCocosVersion(_cursor.getString(_cursorIndexOfCocosVersion));
        _result.setFileMd5(_cursor.getString(_cursorIndexOfFileMd5));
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
   * Returns an open cursor summarising, per entity, the rows in status 1, 2, 3 or 6.
   */
  @Override
  public Cursor queryParentSummaryCursor(final String accountUserId, final String entityId) {
    // Groups the rows that pass the status IN(1,2,3,6), pre-download and account filters by
    // entity_id. Each result row has three columns in this order: COUNT(entity_id), entity_id,
    // entity_name. entity_name and the date used for ordering are bare columns, so SQLite takes
    // them from one row of each group. Example: three passing rows of entity 42 give one result
    // row (3, 42, its name).
    final String _sql = "SELECT COUNT(entity_id),entity_id,entity_name FROM download_audio WHERE download_status IN(1,2,3,6) AND is_pre_download <> 1 AND (account_user_id LIKE '%' || ? || '%' OR account_user_id LIKE '%' || ? || '%' OR account_user_id IS NULL) GROUP BY entity_id ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both arguments go into the account LIKE tests, as in queryItemsByAccountAndEntity; null ones
    // leave only the NULL-account branch.
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    _argIndex = 2;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    // The cursor is returned open. The caller reads it by the column positions above and must
    // close it, and this method makes no assertNotMainThread call of its own.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns an open cursor with per-entity totals and sample columns for status-5,
   * non-pre-download rows.
   */
  @Override
  public Cursor queryParentDetailCursor(final String accountUserId, final String entityId) {
    // Groups status-5, non-pre-download rows that pass the account test by entity_id, newest group
    // first by date. There are fourteen columns, led by COUNT(entity_id) and SUM(total_size); the
    // other twelve are bare columns taken from one row of each group. Example: entity 42 with two
    // rows of total_size 100 and 250 yields count 2 and sum 350.
    final String _sql = "SELECT COUNT(entity_id),SUM(total_size),entity_id,entity_name,entity_cover,resource_flag,total_section,mission_id,down_progress,pic_download_size,picTotalSize,account_user_id,is_interaction,is_pre_download FROM download_audio WHERE download_status = 5 AND is_pre_download <> 1 AND (account_user_id LIKE '%' || ? || '%' OR account_user_id LIKE '%' || ? || '%' OR account_user_id IS NULL) GROUP BY entity_id ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUserId);
    }
    _argIndex = 2;
    if (entityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityId);
    }
    // Returned open and unclosed. Callers depend on the fourteen-column order of the SELECT list
    // and must close the cursor themselves.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns an open cursor of entity_id values for one resource_flag, pre-downloads excluded.
   */
  @Override
  public Cursor queryEntityIdCursor(final int resourceFlag) {
    // One entity_id per passing row, with no DISTINCT, so an entity with four rows for this
    // resourceFlag appears four times.
    final String _sql = "SELECT entity_id FROM download_audio WHERE resource_flag = ? AND is_pre_download <> 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // resourceFlag is an int widened to long for binding; as a primitive it is never null.
    _statement.bindLong(_argIndex, resourceFlag);
    // The open cursor goes to the caller, who must close it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns an open cursor of entity_name values for one resource_flag, pre-downloads excluded.
   */
  @Override
  public Cursor queryEntityNameCursor(final int resourceFlag) {
    // Same filter as queryEntityIdCursor but yields entity_name. Names repeat once per row, and a
    // NULL name comes through as a NULL value.
    final String _sql = "SELECT entity_name FROM download_audio WHERE resource_flag = ? AND is_pre_download <> 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resourceFlag);
    // The open cursor goes to the caller, who must close it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }
}
