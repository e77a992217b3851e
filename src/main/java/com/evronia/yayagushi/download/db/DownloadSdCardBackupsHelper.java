/*
 * Keeps a backup copy of download records in a separate SQLite database reached through
 * DownloadSDCardOpenHelper, in a single table named download_audio that it drops, recreates, fills
 * and reads. getReadableDb and getWritableDb open their connections lazily with double-checked
 * locking on lock. closeDatabases clears both cached handles and closes the helper under that same
 * lock, so the next getter call reopens it. replaceBackup and clearBackup both call closeDatabases
 * in finally, so each write leaves the helper closed, while getAllItems closes only its cursor.
 * Rows are converted to and from DownloadItem by DownloadSdCardDb.DownloadAudioTable.
 */
package com.evronia.yayagushi.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadSdCardBackupsHelper {
    /**
     * Guards lazy creation and reset of both cached handles, so a getter cannot cache a handle
     * while closeDatabases is clearing them.
     */
    public final Object lock = new Object();
    public DownloadSDCardOpenHelper openHelper;
    /**
     * Volatile so that the first, unsynchronized read in the getters sees a handle fully published
     * by another thread.
     */
    public volatile SQLiteDatabase readableDb;
    public volatile SQLiteDatabase writableDb;

    public DownloadSdCardBackupsHelper(Context context) {
        openHelper = new DownloadSDCardOpenHelper(context);
    }

    public void clearBackup() {
        try {
            // Dropping removes the schema too, so afterwards the query in getAllItems throws and
            // it returns null until replaceBackup recreates the table.
            getWritableDb().execSQL("DROP TABLE download_audio");
        } catch (Exception e) {
            LogUtil.print(4, "devtag", "清空备份数据失败：" + e.toString());
        } finally {
            closeDatabases();
        }
    }

    /**
     * Handles are nulled before the helper is closed, inside the lock, so a later getter opens a
     * fresh database rather than returning a closed one.
     */
    public final void closeDatabases() {
        synchronized (lock) {
            readableDb = null;
            writableDb = null;
            openHelper.close();
        }
    }

    public final SQLiteDatabase getReadableDb() {
        // The volatile field is read once into a local, so the common path takes no lock and
        // returns the value it checked.
        SQLiteDatabase db = readableDb;
        if (db == null) {
            synchronized (lock) {
                db = readableDb;
                if (db == null) {
                    readableDb = db = openHelper.getReadableDatabase();
                }
            }
        }
        return db;
    }

    public final SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = writableDb;
        if (db == null) {
            synchronized (lock) {
                db = writableDb;
                if (db == null) {
                    writableDb = db = openHelper.getWritableDatabase();
                }
            }
        }
        return db;
    }

    /**
     * Returns null if the query throws, for example when the table is absent. Returns an empty
     * list when the table has no rows. Otherwise returns one item per row, skipping any row for
     * which fromCursor gives null.
     */
    public List<DownloadItem> getAllItems() {
        List<DownloadItem> list = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query("download_audio", null, null, null, null, null, null);
            list = new ArrayList<>();
            // The result of moveToFirst is not checked. Instead, the count test keeps the do-while
            // from reading a row when there is none, because the loop reads the first row before
            // it calls moveToNext.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    DownloadItem item = DownloadSdCardDb.DownloadAudioTable.fromCursor(cursor);
                    if (item != null) {
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.print(4, "devtag", "恢复备份数据失败：" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A null or empty list leaves the existing backup untouched and does not close the databases.
     */
    public void replaceBackup(List<DownloadItem> downloadItems) {
        if (!CollectionsUtil.isEmpty(downloadItems)) {
            try {
                SQLiteDatabase sqLiteDatabase = getWritableDb();
                try {
                    //删除历史数据表，如果已有
                    sqLiteDatabase.execSQL("DROP TABLE download_audio");
                } catch (Exception e) {
                    // A failed drop, such as on the very first backup when no table exists yet, is
                    // only logged, so the CREATE below still runs.
                    LogUtil.print(4, "devtag", "删除备份数据失败：" + e.toString());
                }
                // These column names must match the keys written by toContentValues and read by
                // fromCursor. A column missing here makes insert fail for each row, and a missing
                // read falls back to 0 or "".
                String sql = "CREATE TABLE download_audio "
                        + "("
                        + "download_status INTEGER,"
                        + "entity_id INTEGER,"
                        + "entity_name TEXT,"
                        + "entity_cover TEXT,"
                        + "resource_flag INTEGER,"
                        + "total_section INTEGER,"
                        + "audio_id INTEGER,"
                        + "audio_name TEXT,"
                        + "audio_section INTEGER,"
                        + "play_len INTEGER,"
                        + "down_url TEXT,"
                        + "down_progress INTEGER,"
                        + "total_size INTEGER,"
                        + "pic_download_size INTEGER,"
                        + "pic_total_size INTEGER,"
                        + "last_modify TEXT,"
                        + "date INTEGER,"
                        + "encrypt INTEGER,"
                        + "encrypt_audio_name TEXT,"
                        + "account_user_id TEXT,"
                        + "audio_path TEXT,"
                        + "pay_type INTEGER,"
                        + "is_interaction INTEGER,"
                        + "is_pre_download INTEGER,"
                        + "cocos_version TEXT,"
                        + "file_md5 TEXT"
                        + " )";
                //创建备份数据表
                sqLiteDatabase.execSQL(sql);
                // All inserts share one transaction. insert reports an error by returning -1
                // rather than throwing, so a row that fails does not stop the rest.
                sqLiteDatabase.beginTransaction();
                for (DownloadItem item : downloadItems) {
                    sqLiteDatabase.insert("download_audio", null, DownloadSdCardDb.DownloadAudioTable.toContentValues(item));
                }
                sqLiteDatabase.setTransactionSuccessful();
                // setTransactionSuccessful was called, so endTransaction commits. If an insert
                // throws first, control jumps to the catch and this call is skipped.
                sqLiteDatabase.endTransaction();
                // The change flag is cleared only after the commit, so a backup that throws
                // earlier leaves the flag as it was.
                PreferencesUtil.getInstance(MainApplication.getInstance().
                        getApplicationContext()).putBoolean2("download_audio_db_has_change", false);
            } catch (Exception e) {
                LogUtil.print(4, "devtag", "数据备份失败：" + e.toString());
            } finally {
                closeDatabases();
            }
        }
    }
}
