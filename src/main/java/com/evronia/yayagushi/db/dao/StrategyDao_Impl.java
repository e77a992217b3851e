/*
 * Reads and writes rows of the strategy table through the RoomDatabase given to the constructor.
 * The constructor builds two write adapters once. One inserts or replaces whole items, the other
 * deletes by id, and each batch runs inside one transaction, so a failure rolls back the whole
 * list. The five reads bind their arguments into a pooled RoomSQLiteQuery, resolve column indexes
 * by name and copy every row into a new StrategyItem. Each read closes the cursor and releases the
 * statement in a finally block.
 */
package com.evronia.yayagushi.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.StrategyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method calls assertNotMainThread before touching the database, so calling any of them on
 * the main thread fails unless the database was built to allow main-thread queries.
 */
public final class StrategyDao_Impl implements StrategyDao {
    /**
     * Shared by both adapters and all queries, so transactions and reads all go through this one
     * instance.
     */
    public final RoomDatabase database;
    /**
     * Built once and reused for every insertAll call; it prepares the INSERT OR REPLACE statement
     * and binds one StrategyItem per execution.
     */
    public final EntityInsertionAdapter<StrategyItem> insertionAdapter;
    /**
     * Despite the name, this adapter only deletes: its statement removes the row whose id matches
     * the item, and it reads no other field.
     */
    public final EntityDeletionOrUpdateAdapter<StrategyItem> deleteOrUpdateAdapter;
    public StrategyDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<StrategyItem>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an item that clashes with an existing row on a unique or
                // primary key overwrite that row instead of failing, so insertAll also works as an
                // upsert. The placeholder order must match the bind indexes below.
                return "INSERT OR REPLACE INTO `strategy` (`id`,`type`,`strategyMark`,`name`,`incDecValue`,`quantity`,`strategyMagor`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StrategyItem value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                if (value.strategyMark == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.strategyMark);
                }
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.incDecValue == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.incDecValue);
                }
                stmt.bindDouble(6, value.quantity);
                stmt.bindLong(7, value.strategyMagor);
            }
        };
        this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<StrategyItem>(database) {
            @Override
            public String createQuery() {
                // Only the id decides which row is removed; an item whose id matches no row
                // deletes nothing and raises no error.
                return "DELETE FROM `strategy` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StrategyItem value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void deleteList(List<StrategyItem> params) {
        // Throws before the transaction begins, so a main-thread call leaves the table untouched.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Runs the delete once per item in list order; an empty list deletes nothing but still
            // commits an empty transaction.
            this.deleteOrUpdateAdapter.handleMultiple(params);
            // Skipped if any delete throws, so endTransaction then rolls back every delete already
            // done in this call.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<StrategyItem> params) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Each item is bound and executed in turn on the same compiled statement. An exception
            // part-way through stops the loop, and the finally block rolls back the earlier
            // inserts.
            this.insertionAdapter.insert(params);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<StrategyItem> getByType(int type) {
        final String sql = "SELECT * FROM strategy WHERE type = ? and strategyMagor != 1";
        // The 1 is the number of placeholders; the pooled statement must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        this.database.assertNotMainThread();
        // false asks DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are looked up once by name, so the loop does not depend on column order; a
            // missing column throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStrategyMark = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMark");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIncDecValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incDecValue");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfStrategyMagor = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMagor");
            // Sized to the row count so the list need not grow; no matching rows gives an empty
            // list, never null.
            final List<StrategyItem> _result = new ArrayList<StrategyItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StrategyItem _item;
                final String _tmpIncDecValue;
                _tmpIncDecValue = _cursor.getString(_cursorIndexOfIncDecValue);
                // incDecValue is the only value passed to the constructor; every other field is
                // set afterwards by assignment.
                _item = new StrategyItem(_tmpIncDecValue);
                final int _tmpId;
                // getInt and getDouble turn a NULL column into 0, while getString returns null.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpStrategyMark;
                _tmpStrategyMark = _cursor.getString(_cursorIndexOfStrategyMark);
                _item.strategyMark = _tmpStrategyMark;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmpName;
                final double _tmpQuantity;
                _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
                _item.quantity = _tmpQuantity;
                final int _tmpStrategyMagor;
                _tmpStrategyMagor = _cursor.getInt(_cursorIndexOfStrategyMagor);
                _item.strategyMagor = _tmpStrategyMagor;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement still happen when mapping throws, and
            // the release returns the statement to the shared pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StrategyItem> getByStatus(int status) {
        final String sql = "SELECT * FROM strategy WHERE strategyMagor = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, status);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStrategyMark = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMark");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIncDecValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incDecValue");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfStrategyMagor = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMagor");
            final List<StrategyItem> _result = new ArrayList<StrategyItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StrategyItem _item;
                final String _tmpIncDecValue;
                _tmpIncDecValue = _cursor.getString(_cursorIndexOfIncDecValue);
                _item = new StrategyItem(_tmpIncDecValue);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpStrategyMark;
                _tmpStrategyMark = _cursor.getString(_cursorIndexOfStrategyMark);
                _item.strategyMark = _tmpStrategyMark;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmpName;
                final double _tmpQuantity;
                _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
                _item.quantity = _tmpQuantity;
                final int _tmpStrategyMagor;
                _tmpStrategyMagor = _cursor.getInt(_cursorIndexOfStrategyMagor);
                _item.strategyMagor = _tmpStrategyMagor;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StrategyItem> getByKey(final String strategyMark) {
        final String sql = "SELECT * FROM strategy WHERE strategyMark = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (strategyMark == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, strategyMark);
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStrategyMark = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMark");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIncDecValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incDecValue");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfStrategyMagor = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMagor");
            final List<StrategyItem> _result = new ArrayList<StrategyItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StrategyItem _item;
                final String _tmpIncDecValue;
                _tmpIncDecValue = _cursor.getString(_cursorIndexOfIncDecValue);
                _item = new StrategyItem(_tmpIncDecValue);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpStrategyMark;
                _tmpStrategyMark = _cursor.getString(_cursorIndexOfStrategyMark);
                _item.strategyMark = _tmpStrategyMark;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmpName;
                final double _tmpQuantity;
                _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
                _item.quantity = _tmpQuantity;
                final int _tmpStrategyMagor;
                _tmpStrategyMagor = _cursor.getInt(_cursorIndexOfStrategyMagor);
                _item.strategyMagor = _tmpStrategyMagor;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StrategyItem getOneByKey(final String strategyMark) {
        final String sql = "SELECT * FROM strategy WHERE strategyMark = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (strategyMark == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, strategyMark);
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStrategyMark = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMark");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIncDecValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incDecValue");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfStrategyMagor = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMagor");
            final StrategyItem _result;
            if(_cursor.moveToFirst()) {
                final String _tmpIncDecValue;
                _tmpIncDecValue = _cursor.getString(_cursorIndexOfIncDecValue);
                _result = new StrategyItem(_tmpIncDecValue);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.id = _tmpId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpStrategyMark;
                _tmpStrategyMark = _cursor.getString(_cursorIndexOfStrategyMark);
                _result.strategyMark = _tmpStrategyMark;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.name = _tmpName;
                final double _tmpQuantity;
                _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
                _result.quantity = _tmpQuantity;
                final int _tmpStrategyMagor;
                _tmpStrategyMagor = _cursor.getInt(_cursorIndexOfStrategyMagor);
                _result.strategyMagor = _tmpStrategyMagor;
            }
            else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StrategyItem> getByKeys(String[] keys) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM strategy WHERE strategyMark IN (");
        // keys must not be null, since its length is read here without a check.
        final int _inputSize = keys.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN list holds the only arguments, so the argument count equals the number of keys.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in array order starting at 1. A null element binds NULL and matches nothing,
        // and duplicate keys don't duplicate rows, because IN only tests membership.
        for (String _item : keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStrategyMark = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMark");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIncDecValue = CursorUtil.getColumnIndexOrThrow(_cursor, "incDecValue");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfStrategyMagor = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyMagor");
            // Row order is not tied to the order of keys, since the query has no ORDER BY.
            final List<StrategyItem> _result = new ArrayList<StrategyItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StrategyItem _item_1;
                final String _tmpIncDecValue;
                _tmpIncDecValue = _cursor.getString(_cursorIndexOfIncDecValue);
                _item_1 = new StrategyItem(_tmpIncDecValue);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.id = _tmpId;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item_1.type = _tmpType;
                final String _tmpStrategyMark;
                _tmpStrategyMark = _cursor.getString(_cursorIndexOfStrategyMark);
                _item_1.strategyMark = _tmpStrategyMark;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item_1.name = _tmpName;
                final double _tmpQuantity;
                _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
                _item_1.quantity = _tmpQuantity;
                final int _tmpStrategyMagor;
                _tmpStrategyMagor = _cursor.getInt(_cursorIndexOfStrategyMagor);
                _item_1.strategyMagor = _tmpStrategyMagor;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
