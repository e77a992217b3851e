/*
 * Implements JsonCacheDao over Room for the json_cache table, where each row holds an id, a key, a
 * data string and a version. The constructor compiles an insert adapter, an id-based delete
 * adapter and two shared delete statements. Write methods wrap these in a transaction that is
 * committed only when the statement returns normally. The three read methods run a pooled query,
 * build each row with the JsonCache(key, data, version) constructor, assign id directly
 * afterwards, and always close the cursor and release the query. Every method first asserts that
 * no suspending transaction is open.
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

import com.evronia.yayagushi.db.entity.JsonCache;

import java.util.ArrayList;
import java.util.List;

public final class JsonCacheDao_Impl implements JsonCacheDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<JsonCache> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<JsonCache> deletionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public JsonCacheDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<JsonCache>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, which lets an integer primary key column
                // assign the next rowid. For example, a new JsonCache with id 0 gets its id from
                // SQLite, while one with id 7 is inserted as 7. OR ABORT makes a conflicting row
                // throw instead of being replaced.
                return "INSERT OR ABORT INTO `json_cache` (`id`,`key`,`data`,`version`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, JsonCache value) {
                statement.bindLong(1, value.id);
                // key and data are nullable strings and are bound as SQL NULL when missing;
                // version is always bound.
                if (value.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.key);
                }
                if (value.data == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.data);
                }
                statement.bindLong(4, value.version);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<JsonCache>(database) {
            @Override
            public String createQuery() {
                // Only the id selects the row, so the key and data of the passed object are
                // ignored.
                return "DELETE FROM `json_cache` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, JsonCache value) {
                statement.bindLong(1, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The mixed-case name still resolves to json_cache because SQLite table names
                // ignore case.
                return "DELETE FROM JSON_CACHE";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM json_cache WHERE id = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public void deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public JsonCache findByKeyLike(String keyLike) {
        // The pattern is passed through unchanged, so 'user%' matches every key starting with
        // user. With no ORDER BY, SQLite decides which of several matches comes first. A null
        // pattern is bound as NULL, and LIKE against NULL matches no row, so the method then
        // returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM json_cache Where `key` like ?", 1);
        if (keyLike == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, keyLike);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            JsonCache _result;
            if (_cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                // The constructor does not take the id, so it is set afterwards from its own
                // column.
                _result = new JsonCache(_tmpKey,_tmpData,_tmpVersion);
                _result.id = _cursor.getLong(_cursorIndexOfId);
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
    public void insert(JsonCache JsonCache) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(JsonCache);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(JsonCache JsonCache) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(JsonCache);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<JsonCache> getAll() {
        final String _sql = "SELECT * FROM json_cache";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final List<JsonCache> _result = new ArrayList<JsonCache>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once; three rows
            // produce three items.
            while (_cursor.moveToNext()) {
                final JsonCache _item;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item = new JsonCache(_tmpKey,_tmpData,_tmpVersion);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public JsonCache findByKey(String key) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM json_cache Where `key` = ?", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            JsonCache _result;
            if (_cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _result = new JsonCache(_tmpKey,_tmpData,_tmpVersion);
                _result.id = _cursor.getLong(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
