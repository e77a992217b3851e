package com.evronia.yayagushi.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.FilterRecord;

/**
 * Room implementation of FilterRecordDao over the filter_record table. The operation shown here
 * clears the whole table.
 */
public final class FilterRecordDao_Impl implements FilterRecordDao {
    public final RoomDatabase database;

    public final SharedSQLiteStatement deleteAllStatement;

    public FilterRecordDao_Impl(RoomDatabase database) {
        this.database = database;
        new EntityInsertionAdapter<FilterRecord>(database) {
            @Override
            public String d() {
                return "INSERT OR ABORT INTO `filter_record` (`id`,`recordId`,`name`,`canDelete`,`classifyType`,`filterRow`,`localIndex`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void g(SupportSQLiteStatement statement, FilterRecord value) {
                statement.z(1, value.id);
                statement.z(2, value.recordId);
                if (value.name == null) {
                    statement.Y(3);
                } else {
                    statement.m(3, value.name);
                }
                statement.z(4, value.canDelete);
                statement.z(5, value.classifyType);
                statement.z(6, value.filterRow);
                if (value.localIndex == null) {
                    statement.Y(7);
                } else {
                    statement.m(7, value.localIndex);
                }
                statement.z(8, value.position);
            }
        };
        new EntityDeletionOrUpdateAdapter<FilterRecord>(database) {
            @Override
            public String d() {
                return "DELETE FROM `filter_record` WHERE `id` = ?";
            }

            @Override
            public void g(SupportSQLiteStatement statement, FilterRecord value) {
                statement.z(1, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String d() {
                // Has no condition, so every row of filter_record goes. Running it on an empty
                // table is harmless.
                return "DELETE FROM filter_record";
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
}
