/*
 * Implements EntityPriceDao over Room with statements for the entity_price table, whose rows carry
 * price figures, chapter counts, several string fields and a strategy number. The constructor
 * compiles four statements once: an insert adapter and an update adapter that bind all eleven
 * columns of an EntityPriceTable, a delete adapter that binds only its id, and a shared statement
 * that clears the table. Each write runs in its own transaction, which is committed only when the
 * statement finishes without throwing. findById reads one row back through the entity's
 * no-argument constructor and setters. All methods assert that no suspending transaction is active
 * before touching the database.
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

import com.evronia.yayagushi.db.entity.EntityPriceTable;

public final class EntityPriceDao_Impl implements EntityPriceDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<EntityPriceTable> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<EntityPriceTable> updateAdapter;

    public final EntityDeletionOrUpdateAdapter<EntityPriceTable> deletionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public EntityPriceDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<EntityPriceTable>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a key conflict into replacing the stored row instead of
                // throwing. The eleven placeholders are bound in bind below in exactly this column
                // order, so a column added here needs a matching bind position and a matching read
                // in findById.
                return "INSERT OR REPLACE INTO `entity_price` (`id`,`priceType`,`priceUnit`,`price`,`buys`,`freeChapters`,`totalChapter`,`estimatedChapter`,`choosePrice`,`activityJson`,`strategy`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityPriceTable value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getPriceType());
                // The nullable string columns priceUnit, buys, freeChapters, choosePrice and
                // activityJson are bound as SQL NULL when absent. The numeric columns are bound
                // directly with bindLong.
                if (value.getPriceUnit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPriceUnit());
                }
                statement.bindLong(4, value.getPrice());
                if (value.getBuys() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getBuys());
                }
                if (value.getFreeChapters() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFreeChapters());
                }
                statement.bindLong(7, value.getTotalChapter());
                statement.bindLong(8, value.getEstimatedChapter());
                if (value.getChoosePrice() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getChoosePrice());
                }
                if (value.getActivityJson() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getActivityJson());
                }
                // strategy is bound as a long and findById reads it back with getLong, while price
                // and the chapter counts are read back with getInt.
                statement.bindLong(11, value.getStrategy());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<EntityPriceTable>(database) {
            @Override
            public String createQuery() {
                // Sets every column, id included, on the row whose id matches. OR ABORT makes a
                // constraint conflict stop the statement with an exception, so the transaction in
                // update is never marked successful and the change is rolled back.
                return "UPDATE OR ABORT `entity_price` SET `id` = ?,`priceType` = ?,`priceUnit` = ?,`price` = ?,`buys` = ?,`freeChapters` = ?,`totalChapter` = ?,`estimatedChapter` = ?,`choosePrice` = ?,`activityJson` = ?,`strategy` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityPriceTable value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getPriceType());
                if (value.getPriceUnit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPriceUnit());
                }
                statement.bindLong(4, value.getPrice());
                if (value.getBuys() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getBuys());
                }
                if (value.getFreeChapters() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFreeChapters());
                }
                statement.bindLong(7, value.getTotalChapter());
                statement.bindLong(8, value.getEstimatedChapter());
                if (value.getChoosePrice() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getChoosePrice());
                }
                if (value.getActivityJson() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getActivityJson());
                }
                statement.bindLong(11, value.getStrategy());
                // Position 12 is the WHERE id. It is bound from the same getter as position 1, so
                // the row is matched by the entity's current id.
                statement.bindLong(12, value.getId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EntityPriceTable>(database) {
            @Override
            public String createQuery() {
                // Matches on id alone, so a priceTable with only its id set is enough to delete
                // the row.
                return "DELETE FROM `entity_price` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityPriceTable value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of the table is removed.
                return "DELETE FROM ENTITY_PRICE";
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
    public void delete(EntityPriceTable priceTable) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(priceTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(EntityPriceTable priceTable) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(priceTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(EntityPriceTable priceTable) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(priceTable);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public EntityPriceTable findById(long id) {
        // At most one row is read. With no match the method returns null rather than an empty
        // entity.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM entity_price WHERE id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name, so the read does not depend on the table's
            // column order. A missing column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPriceType = CursorUtil.getColumnIndexOrThrow(_cursor, "priceType");
            int _cursorIndexOfPriceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "priceUnit");
            int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            int _cursorIndexOfBuys = CursorUtil.getColumnIndexOrThrow(_cursor, "buys");
            int _cursorIndexOfFreeChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "freeChapters");
            int _cursorIndexOfTotalChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapter");
            int _cursorIndexOfEstimatedChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedChapter");
            int _cursorIndexOfChoosePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "choosePrice");
            int _cursorIndexOfActivityJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activityJson");
            int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
            EntityPriceTable _result;
            if (_cursor.moveToFirst()) {
                // The entity is created empty and each column is copied in through its setter.
                _result = new EntityPriceTable();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpPriceType;
                _tmpPriceType = _cursor.getInt(_cursorIndexOfPriceType);
                _result.setPriceType(_tmpPriceType);
                final String _tmpPriceUnit;
                _tmpPriceUnit = _cursor.getString(_cursorIndexOfPriceUnit);
                _result.setPriceUnit(_tmpPriceUnit);
                final int _tmpPrice;
                _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                _result.setPrice(_tmpPrice);
                final String _tmpBuys;
                _tmpBuys = _cursor.getString(_cursorIndexOfBuys);
                _result.setBuys(_tmpBuys);
                final String _tmpFreeChapters;
                _tmpFreeChapters = _cursor.getString(_cursorIndexOfFreeChapters);
                _result.setFreeChapters(_tmpFreeChapters);
                final int _tmpTotalChapter;
                _tmpTotalChapter = _cursor.getInt(_cursorIndexOfTotalChapter);
                _result.setTotalChapter(_tmpTotalChapter);
                final int _tmpEstimatedChapter;
                _tmpEstimatedChapter = _cursor.getInt(_cursorIndexOfEstimatedChapter);
                _result.setEstimatedChapter(_tmpEstimatedChapter);
                final String _tmpChoosePrice;
                _tmpChoosePrice = _cursor.getString(_cursorIndexOfChoosePrice);
                _result.setChoosePrice(_tmpChoosePrice);
                final String _tmpActivityJson;
                _tmpActivityJson = _cursor.getString(_cursorIndexOfActivityJson);
                _result.setActivityJson(_tmpActivityJson);
                final long _tmpStrategy;
                _tmpStrategy = _cursor.getLong(_cursorIndexOfStrategy);
                _result.setStrategy(_tmpStrategy);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
