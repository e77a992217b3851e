/*
 * Implements FilterRecordDao over Room for the filter_record table, whose rows hold a record id, a
 * name, flags, a filter row, a local index string and a position. Its one method, deleteAll, runs
 * a compiled delete with no WHERE clause inside a transaction.
 */
package com.evronia.yayagushi.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.FilterRecord;

public final class FilterRecordDao_Impl implements FilterRecordDao {
    /**
     * Source of the transaction and of the compiled statement.
     */
    public final RoomDatabase database;

    /**
     * Compiled once and lent out by acquire. Every acquire must be matched by release so the
     * statement can be reused.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public FilterRecordDao_Impl(RoomDatabase database) {
        this.database = database;
        new EntityInsertionAdapter<FilterRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `filter_record` (`id`,`recordId`,`name`,`canDelete`,`classifyType`,`filterRow`,`localIndex`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FilterRecord value) {
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.recordId);
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                statement.bindLong(4, value.canDelete);
                statement.bindLong(5, value.classifyType);
                statement.bindLong(6, value.filterRow);
                if (value.localIndex == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.localIndex);
                }
                statement.bindLong(8, value.position);
            }
        };
        new EntityDeletionOrUpdateAdapter<FilterRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `filter_record` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FilterRecord value) {
                statement.bindLong(1, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM filter_record";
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
}
