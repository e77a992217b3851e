/*
 * Stores, updates and looks up subject_elect rows through the RoomDatabase given to the
 * constructor. Insert and update each run in their own transaction through an adapter built once.
 * The lookup binds a user id and a subject id into a pooled query and maps at most one row back.
 * Every method fails on the main thread unless the database allows main-thread queries.
 */
package com.evronia.yayagushi.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evronia.yayagushi.db.entity.SubjectElect;

public final class SubjectElectDao_Impl implements SubjectElectDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SubjectElect> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<SubjectElect> updateAdapter;
    public SubjectElectDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SubjectElect>(database) {
            @Override
            public String createQuery() {
                // nullif turns an auto_id of 0 into NULL, so an unsaved object still holding 0 is
                // written with a NULL key, which SQLite replaces with a fresh value if auto_id is
                // an integer primary key. A non-zero auto_id that already exists overwrites that
                // row.
                return "INSERT OR REPLACE INTO `subject_elect` (`auto_id`,`user_id`,`subject_id`,`course_id`,`level_id`,`level_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubjectElect value) {
                stmt.bindLong(1, value.auto_id);
                stmt.bindLong(2, value.userId);
                stmt.bindLong(3, value.subjectId);
                stmt.bindLong(4, value.courseId);
                stmt.bindLong(5, value.levelId);
                if (value.levelName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.levelName);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SubjectElect>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. The row is
                // found by auto_id, so an object whose auto_id matches no row, such as an unsaved
                // one with 0, updates nothing and raises no error.
                return "UPDATE OR ABORT `subject_elect` SET `auto_id` = ?,`user_id` = ?,`subject_id` = ?,`course_id` = ?,`level_id` = ?,`level_name` = ? WHERE `auto_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubjectElect value) {
                stmt.bindLong(1, value.auto_id);
                stmt.bindLong(2, value.userId);
                stmt.bindLong(3, value.subjectId);
                stmt.bindLong(4, value.courseId);
                stmt.bindLong(5, value.levelId);
                if (value.levelName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.levelName);
                }
                // The seventh value feeds the WHERE clause; SET also writes auto_id with the same
                // value, so the key itself never changes.
                stmt.bindLong(7, value.auto_id);
            }
        };
    }

    @Override
    public void insert(SubjectElect subjectElect) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The new auto_id is neither returned nor written back to subjectElect;
            // getByUserAndSubject can read the stored row again.
            this.insertionAdapter.insert(subjectElect);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(SubjectElect subjectElect) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The count of changed rows is discarded, so a caller cannot tell whether any row
            // matched.
            this.updateAdapter.handle(subjectElect);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public SubjectElect getByUserAndSubject(long userId, long subjectId) {
        final String sql = "SELECT * FROM subject_elect WHERE user_id = ? AND subject_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        // userId binds to placeholder 1 and subjectId to 2, matching their order in the SQL.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, subjectId);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "level_name");
            final SubjectElect _result;
            if(_cursor.moveToFirst()) {
                _result = new SubjectElect();
                // getLong gives 0 for a NULL column, so a NULL id comes back as 0 and cannot be
                // told apart from a stored 0.
                _result.auto_id = _cursor.getLong(_cursorIndexOfAutoId);
                _result.userId = _cursor.getLong(_cursorIndexOfUserId);
                _result.subjectId = _cursor.getLong(_cursorIndexOfSubjectId);
                _result.courseId = _cursor.getLong(_cursorIndexOfCourseId);
                _result.levelId = _cursor.getLong(_cursorIndexOfLevelId);
                _result.levelName = _cursor.getString(_cursorIndexOfLevelName);
            }
            else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled statement is
            // returned.
            _cursor.close();
            _statement.release();
        }
    }
}
