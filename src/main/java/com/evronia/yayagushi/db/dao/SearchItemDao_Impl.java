/*
 * Backs SearchItemDao with an insertion adapter and a deletion adapter created in the constructor,
 * plus two hand-built queries. insert, delete and deleteList each run one adapter call inside a
 * transaction on the shared database that is ended in finally. getAll and getByName map cursor
 * rows into SearchItem objects by column name and set id after construction. That id lets the
 * items be passed back to delete or deleteList, which match on id only.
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

import com.evronia.yayagushi.db.entity.SearchItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchItemDao_Impl implements SearchItemDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SearchItem> __insertionAdapterOfSearchItem;

  public final EntityDeletionOrUpdateAdapter<SearchItem> __deletionAdapterOfSearchItem;

  public SearchItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchItem = new EntityInsertionAdapter<SearchItem>(__db) {
      @Override
      public String createQuery() {
        // A SearchItem with id 0 binds NULL through nullif and receives an id from the table. A
        // nonzero id is kept, and a clash aborts the insert.
        return "INSERT OR ABORT INTO `search_item` (`id`,`name`,`searchTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchItem value) {
        stmt.bindLong(1, value.id);
        // A null name is stored as SQL NULL rather than as a string.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.searchTime);
      }
    };
    this.__deletionAdapterOfSearchItem = new EntityDeletionOrUpdateAdapter<SearchItem>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so the name and searchTime of the passed item are not compared.
        return "DELETE FROM `search_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchItem value) {
        stmt.bindLong(1, value.id);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_item";
        return _query;
      }
    };
  }

  @Override
  public void deleteList(final List<SearchItem> searchItemList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // __db.setTransactionSuccessful() is reached only if no element throws. The finally call runs in either case.
      __deletionAdapterOfSearchItem.handleMultiple(searchItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SearchItem searchItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSearchItem.handle(searchItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SearchItem getByName(final String name) {
    final String _sql = "select * from search_item where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. Since name = NULL is never true in SQL, the query then finds no row
    // and the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTime");
      final SearchItem _result;
      // Only the first matching row is read, so duplicate names yield just one of them, in no
      // guaranteed order. With no match the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpSearchTime;
        _tmpSearchTime = _cursor.getLong(_cursorIndexOfSearchTime);
        // The two-argument constructor takes name and searchTime, and id is copied in afterwards
        // from its own column.
        _result = new SearchItem(_tmpName,_tmpSearchTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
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
  public void insert(final SearchItem searchItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchItem.insert(searchItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchItem> getAll() {
    // ORDER BY searchTime DESC with limit 30 returns the 30 most recent searches, and older rows
    // stay in the table but are never read here. With 45 stored rows, the ones ranked 31 to 45 by
    // time are left out.
    final String _sql = "SELECT * FROM search_item ORDER BY searchTime DESC limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTime");
      // Fewer than 30 rows give a shorter list, and an empty table gives an empty list.
      final List<SearchItem> _result = new ArrayList<SearchItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchItem _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpSearchTime;
        _tmpSearchTime = _cursor.getLong(_cursorIndexOfSearchTime);
        _item = new SearchItem(_tmpName,_tmpSearchTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed in finally, even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
