/*
 * Holds Room migration steps from database version 1 to 2 and from 2 to 3, which Room chains in
 * order when upgrading across both.
 */
package com.evronia.yayagushi.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import androidx.annotation.NonNull;

public class MigrationMananger {
    public static final Migration migration1To2 = new Migration(1,2) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    public static final Migration migration2To3 = new Migration(2,3) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };
}
