/*
 * Keeps a download_audio table in a database file named .download_audio.db under Cfg.downloadDir,
 * opened through SQLiteSdCardOpenHelper at schema version 3. A new file gets the table with
 * snake_case columns, built in one transaction, and an older file gains the file_md5 column on
 * upgrade.
 */
package com.evronia.yayagushi.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.SQLiteSdCardOpenHelper;

public class DownloadSDCardOpenHelper extends SQLiteSdCardOpenHelper {

    public DownloadSDCardOpenHelper(Context context) {
        super(context, ".download_audio.db", Cfg.downloadDir, null, 3, null);
    }

    @Override // com.evronia.yayagushi.db.SQLiteSdCardOpenHelper
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A failed CREATE is only logged. endTransaction without setTransactionSuccessful rolls it
        // back, leaving the file with no table.
        sqLiteDatabase.beginTransaction();
        try {
            String strOldDownloadTable = "CREATE TABLE download_audio (download_status INTEGER,entity_id INTEGER,entity_name TEXT,entity_cover TEXT,resource_flag INTEGER,total_section INTEGER,audio_id INTEGER,audio_name TEXT,audio_section INTEGER,play_len INTEGER,down_url TEXT,down_progress INTEGER,total_size INTEGER,pic_download_size INTEGER,pic_total_size INTEGER,last_modify TEXT,date INTEGER,encrypt INTEGER,encrypt_audio_name TEXT,account_user_id TEXT,audio_path TEXT,pay_type INTEGER,is_interaction INTEGER,is_pre_download INTEGER,cocos_version TEXT,file_md5 TEXT )";
            sqLiteDatabase.execSQL(strOldDownloadTable);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.print(4, "devlog", "创建备份数据库失败：" + e.toString());
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override // com.evronia.yayagushi.db.SQLiteSdCardOpenHelper
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Versions 1 and 2 both lack file_md5 and share one ALTER. Version 3 files already have
        // the column from onCreate, and newVersion is not consulted.
        switch (oldVersion) {
            case 1:
            case 2:
                sqLiteDatabase.execSQL("ALTER TABLE download_audio ADD COLUMN file_md5 TEXT DEFAULT NULL");
                return;
            default:
                return;
        }
    }
}
