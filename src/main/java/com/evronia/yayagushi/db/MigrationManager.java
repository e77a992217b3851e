/*
 * Supplies one Room Migration per schema step from version 1 to version 7, each a new object whose
 * migrate runs plain SQL. Every step only adds columns or creates tables, so existing rows
 * survive; Room chains the steps, e.g. a version 3 database runs 3→4, 4→5, 5→6 and 6→7 in that
 * order. After the last step Room checks the tables against the entity classes, so each column
 * added here must match its entity field.
 */
package com.evronia.yayagushi.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationManager {

    public static Migration getMigration1To2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // Each NOT NULL column is given DEFAULT 0 because SQLite refuses to add a NOT NULL
                // column to a filled table without a non-null default; existing rows take 0, and
                // the TEXT columns take NULL.
                database.execSQL("ALTER TABLE download_audio ADD COLUMN encrypt INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE download_audio ADD COLUMN encrypt_audio_name TEXT DEFAULT NULL");
                database.execSQL("ALTER TABLE download_audio ADD COLUMN account_user_id TEXT DEFAULT NULL");
                database.execSQL("ALTER TABLE download_audio ADD COLUMN audio_path TEXT DEFAULT NULL");
                database.execSQL("ALTER TABLE download_audio ADD COLUMN pay_type INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE download_pic ADD COLUMN pay_type INTEGER NOT NULL DEFAULT 0");
            }
        };
    }

    public static Migration getMigration2To3() {
        return new Migration(2, 3) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // Old rows in download_audio and listen_record start with both new flags at 0.
                database.execSQL("ALTER TABLE download_audio ADD COLUMN is_interaction INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE download_audio ADD COLUMN is_pre_download INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE listen_record ADD COLUMN is_interaction INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE listen_record ADD COLUMN is_read_finish INTEGER NOT NULL DEFAULT 0");
            }
        };
    }

    public static Migration getMigration3To4() {
        return new Migration(3, 4) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE download_audio ADD COLUMN cocos_version TEXT DEFAULT NULL");
            }
        };
    }

    public static Migration getMigration4To5() {
        return new Migration(4, 5) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // This step touches only listen_record, adding a nullable tags column.
                database.execSQL("ALTER TABLE listen_record ADD COLUMN tags TEXT DEFAULT NULL");
            }
        };
    }

    public static Migration getMigration5To6() {
        return new Migration(5, 6) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE download_pic ADD COLUMN english_content TEXT DEFAULT NULL");
                database.execSQL("ALTER TABLE entity_detail ADD COLUMN selected_language INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE listen_record ADD COLUMN read_finish INTEGER NOT NULL DEFAULT 0");
                // subject_elect is created here since it did not exist before version 6; CREATE
                // TABLE without IF NOT EXISTS fails if it already does, and its columns must match
                // the SubjectElect entity registered in BaseAppData.
                database.execSQL("CREATE TABLE subject_elect (auto_id BIGINT NOT NULL DEFAULT 0, user_id BIGINT NOT NULL DEFAULT 0, subject_id BIGINT NOT NULL DEFAULT 0, course_id BIGINT NOT NULL DEFAULT 0, level_id BIGINT NOT NULL DEFAULT 0, level_name TEXT DEFAULT NULL, PRIMARY KEY(auto_id))");
            }
        };
    }

    public static Migration getMigration6To7() {
        return new Migration(6, 7) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // The two-column primary key allows one prompt_tone row per pair of entity_type
                // and entity_id.
                database.execSQL("CREATE TABLE prompt_tone (entity_type INTEGER NOT NULL DEFAULT 0, entity_id BIGINT NOT NULL DEFAULT 0, prompt_tone TEXT DEFAULT NULL, PRIMARY KEY(entity_type,entity_id))");
                database.execSQL("ALTER TABLE download_audio ADD COLUMN file_md5 TEXT DEFAULT NULL");
                database.execSQL("ALTER TABLE download_pic ADD COLUMN srt_json TEXT DEFAULT NULL");
            }
        };
    }
}
