/*
 * Reads and writes rows of the entity_detail table for the EntityDetailDao interface through
 * Room's runtime, where each row holds an id, a version, a selected language number and a data
 * string. The constructor compiles each SQL statement once: adapters that bind a whole
 * EntityDetailTable, and shared statements that bind single values. Each write method binds its
 * arguments, then runs the statement inside a transaction that is marked successful only after the
 * statement returns, so an exception rolls it back. Read methods run a pooled query and close the
 * cursor and release the query in a finally block. Every method first asserts that no suspending
 * transaction is open.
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

import com.evronia.yayagushi.db.entity.EntityDetailTable;

public final class EntityDetailDao_Impl implements EntityDetailDao {
    /**
     * Connection and transaction source shared by every adapter and statement built in the
     * constructor.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<EntityDetailTable> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<EntityDetailTable> updateAdapter;

    /**
     * Holds the version update that deleteById runs, which has no WHERE clause. acquire hands out
     * the compiled statement and release returns it for reuse, so each acquire must be paired with
     * a release.
     */
    public final SharedSQLiteStatement updateVersionStatement;

    public final SharedSQLiteStatement updateLanguageStatement;

    public final SharedSQLiteStatement updateDataStatement;

    public EntityDetailDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<EntityDetailTable>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique key is removed and this one is
                // written in its place, instead of the insert failing. Bind positions 1 to 4
                // follow this column order.
                return "INSERT OR REPLACE INTO `entity_detail` (`id`,`version`,`selected_language`,`data`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityDetailTable value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getVersion());
                statement.bindLong(3, value.getSelectedLanguage());
                // Only data is checked for null; a null string is bound as SQL NULL rather than
                // passed to bindString.
                if (value.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getData());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<EntityDetailTable>(database) {
            @Override
            public String createQuery() {
                // The id is both written and used as the match key, so it is bound twice, at
                // position 1 and at position 5. OR ABORT makes a constraint conflict stop the
                // statement with an exception. If no row has that id, nothing changes and no error
                // is raised.
                return "UPDATE OR ABORT `entity_detail` SET `id` = ?,`version` = ?,`selected_language` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityDetailTable value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getVersion());
                statement.bindLong(3, value.getSelectedLanguage());
                if (value.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getData());
                }
                statement.bindLong(5, value.getId());
            }
        };
        this.updateVersionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE entity_detail SET version = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE entity_detail SET version = ? WHERE id = ?";
            }
        };
        this.updateLanguageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE entity_detail SET selected_language = ? WHERE id = ?";
            }
        };
        this.updateDataStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE entity_detail SET data = ? WHERE id = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM entity_detail";
            }
        };
    }

    /**
     * Binds the argument as the new version and runs the update without a WHERE clause, so every
     * row in entity_detail takes that version. The statement is bound before the transaction opens
     * and released after it ends.
     */
    @Override
    public void deleteById(long version) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateVersionStatement.acquire();
        stmt.bindLong(1, version);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateVersionStatement.release(stmt);
        }
    }

    @Override
    public void insert(EntityDetailTable detail) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(detail);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public EntityDetailTable getById(long id) {
        // Looks up at most one row, and an id with no row yields null. Column positions are
        // resolved by name, which throws if the result lacks any of the four columns.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM entity_detail WHERE id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfSelectedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_language");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            EntityDetailTable _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                final int _tmpSelectedLanguage;
                _tmpSelectedLanguage = _cursor.getInt(_cursorIndexOfSelectedLanguage);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _result = new EntityDetailTable(_tmpId,_tmpVersion,_tmpSelectedLanguage,_tmpData);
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
    public int countById(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT selected_language FROM entity_detail WHERE id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(EntityDetailTable info) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(info);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateStringById(long id, String value) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateDataStatement.acquire();
        if (value == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value);
        }
        stmt.bindLong(2, id);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateDataStatement.release(stmt);
        }
    }

    @Override
    public void updateIntById(long id, int value) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateLanguageStatement.acquire();
        stmt.bindLong(1, value);
        stmt.bindLong(2, id);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLanguageStatement.release(stmt);
        }
    }
}
