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

/**
 * Room implementation of JsonCacheDao over json_cache, whose rows hold a key, its data and a
 * version.
 */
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
            public String d() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new JsonCache with id 0 never
                // stores 0 as its id. OR ABORT makes a constraint clash throw rather than replace
                // an existing row.
                return "INSERT OR ABORT INTO `json_cache` (`id`,`key`,`data`,`version`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void g(SupportSQLiteStatement statement, JsonCache value) {
                statement.z(1, value.id);
                if (value.key == null) {
                    statement.Y(2);
                } else {
                    statement.m(2, value.key);
                }
                if (value.data == null) {
                    statement.Y(3);
                } else {
                    statement.m(3, value.data);
                }
                statement.z(4, value.version);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<JsonCache>(database) {
            @Override
            public String d() {
                // Rows are matched only by id, so the object must carry the id it was read with.
                // An id that matches no row deletes nothing.
                return "DELETE FROM `json_cache` WHERE `id` = ?";
            }

            @Override
            public void g(SupportSQLiteStatement statement, JsonCache value) {
                statement.z(1, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String d() {
                // JSON_CACHE and json_cache name the same table, because SQLite table names are
                // case-insensitive.
                return "DELETE FROM JSON_CACHE";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String d() {
                return "DELETE FROM json_cache WHERE id = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        this.database.b();
        SupportSQLiteStatement stmt = this.deleteAllStatement.a();
        this.database.c();
        try {
            stmt.o();
            this.database.t();
        } finally {
            this.database.g();
            this.deleteAllStatement.f(stmt);
        }
    }

    @Override
    public void deleteById(long id) {
        this.database.b();
        SupportSQLiteStatement stmt = this.deleteByIdStatement.a();
        stmt.z(1, id);
        this.database.c();
        try {
            stmt.o();
            this.database.t();
        } finally {
            this.database.g();
            this.deleteByIdStatement.f(stmt);
        }
    }

    /**
     * The pattern is used exactly as the caller gives it. Only the first matching row is returned,
     * and no match gives null. SQLite LIKE ignores ASCII case by default, so this can match keys
     * that findByKey would not.
     */
    @Override
    public JsonCache findByKeyLike(String keyLike) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c("SELECT * FROM json_cache Where `key` like ?", 1);
        if (keyLike == null) {
            _statement.Y(1);
        } else {
            _statement.m(1, keyLike);
        }
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
            int _cursorIndexOfKey = CursorUtil.b(_cursor, "key");
            int _cursorIndexOfData = CursorUtil.b(_cursor, "data");
            int _cursorIndexOfVersion = CursorUtil.b(_cursor, "version");
            JsonCache _result;
            if (_cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                // The constructor takes no id, so the stored id is set on the object afterwards.
                // Every row read here carries its own id.
                _result = new JsonCache(_tmpKey,_tmpData,_tmpVersion);
                _result.id = _cursor.getLong(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }

    /**
     * This reaches the OR ABORT statement above, so a conflicting row makes this call throw.
     */
    @Override
    public void insert(JsonCache JsonCache) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.i(JsonCache);
            this.database.t();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void delete(JsonCache JsonCache) {
        this.database.b();
        this.database.c();
        try {
            this.deletionAdapter.h(JsonCache);
            this.database.t();
        } finally {
            this.database.g();
        }
    }

    /**
     * Returns an empty list, never null, when the table has no rows.
     */
    @Override
    public List<JsonCache> getAll() {
        final String _sql = "SELECT * FROM json_cache";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 0);
        this.database.b();
        final Cursor _cursor = DBUtil.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.b(_cursor, "key");
            final int _cursorIndexOfData = CursorUtil.b(_cursor, "data");
            final int _cursorIndexOfVersion = CursorUtil.b(_cursor, "version");
            final List<JsonCache> _result = new ArrayList<JsonCache>(_cursor.getCount());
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
            _statement.n();
        }
    }

    /**
     * Exact match on key. Returns the first matching row, or null when there is none.
     */
    @Override
    public JsonCache findByKey(String key) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c("SELECT * FROM json_cache Where `key` = ?", 1);
        if (key == null) {
            _statement.Y(1);
        } else {
            _statement.m(1, key);
        }
        this.database.b();
        Cursor _cursor = DBUtil.b(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
            int _cursorIndexOfKey = CursorUtil.b(_cursor, "key");
            int _cursorIndexOfData = CursorUtil.b(_cursor, "data");
            int _cursorIndexOfVersion = CursorUtil.b(_cursor, "version");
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
            _statement.n();
        }
    }
}
