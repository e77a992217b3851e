/*
 * Converts download records between the download_audio table and DownloadItem. fromCursor reads
 * the cursor's current row one column at a time through the three typed getters, and
 * toContentValues builds the matching values for an insert. Both use the same column names as the
 * CREATE statement in DownloadSdCardBackupsHelper, so a column added or renamed must change in all
 * three places.
 */
package com.evronia.yayagushi.download.db;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadSdCardDb {

    public static final class DownloadAudioTable {
        /**
         * The caller must already have moved the cursor onto a row. A column that is absent falls
         * back to 0 or "" instead of failing, so an item is still built from an older table. Some
         * column names differ from the item's properties: audio_id goes to chapterId,
         * down_progress to downloadSize, and audio_path to fileDirPath.
         */
        public static DownloadItem fromCursor(Cursor cursor) {
            DownloadItem item = new DownloadItem();
            item.setStatus(getIntValue(cursor, "download_status"));
            item.setEntityId(getIntValue(cursor, "entity_id"));
            item.setEntityName(getStringValue(cursor, "entity_name"));
            item.setEntityCover(getStringValue(cursor, "entity_cover"));
            item.setResourceFlag(getIntValue(cursor, "resource_flag"));
            item.setTotalSection(getIntValue(cursor, "total_section"));
            // audio_id is read as a long, while entity_id goes through the int getter.
            item.setChapterId(getLongValue(cursor, "audio_id"));
            item.setChapterName(getStringValue(cursor, "audio_name"));
            item.setSection(getIntValue(cursor, "audio_section"));
            item.setPlayLen(getLongValue(cursor, "play_len"));
            item.setUrl(getStringValue(cursor, "down_url"));
            item.setDownloadSize(getLongValue(cursor, "down_progress"));
            item.setTotalLength(getLongValue(cursor, "total_size"));
            item.setPicDownloadSize(getLongValue(cursor, "pic_download_size"));
            item.setPicTotalSize(getLongValue(cursor, "pic_total_size"));
            item.setLastModify(getStringValue(cursor, "last_modify"));
            item.setDate(getLongValue(cursor, "date"));
            item.setEncrypt(getIntValue(cursor, "encrypt"));
            item.setEncryptChapterName(getStringValue(cursor, "encrypt_audio_name"));
            item.setAccountUserId(getStringValue(cursor, "account_user_id"));
            item.setFileDirPath(getStringValue(cursor, "audio_path"));
            item.setPayType(getIntValue(cursor, "pay_type"));
            item.setIsInteraction(getIntValue(cursor, "is_interaction"));
            item.setIsPreDownload(getIntValue(cursor, "is_pre_download"));
            item.setCocosVersion(getStringValue(cursor, "cocos_version"));
            item.setFileMd5(getStringValue(cursor, "file_md5"));
            return item;
        }

        /**
         * getColumnIndexOrThrow throws for an unknown column name. Any exception here is caught,
         * printed, and turned into 0, so a missing int column looks the same as a stored 0.
         */
        public static int getIntValue(Cursor cursor, String columnName) {
            try {
                return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Follows the same rule as getIntValue: any failure returns 0L. This matters for sizes and
         * dates, where 0 cannot be told apart from a real zero.
         */
        public static long getLongValue(Cursor cursor, String columnName) {
            try {
                return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * A missing column or any other exception gives "" instead of a thrown error.
         */
        public static String getStringValue(Cursor cursor, String columnName) {
            try {
                return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Each key must name a column of download_audio, or the insert that uses these values
         * fails. A null String getter stores SQL NULL, which fromCursor later reads back through
         * getStringValue.
         */
        public static ContentValues toContentValues(DownloadItem item) {
            ContentValues values = new ContentValues();
            values.put("download_status", item.getStatus());
            values.put("entity_id", item.getEntityId());
            values.put("entity_name", item.getEntityName());
            values.put("entity_cover", item.getEntityCover());
            values.put("resource_flag", item.getResourceFlag());
            values.put("total_section", item.getTotalSection());
            values.put("audio_id", item.getChapterId());
            values.put("audio_name", item.getChapterName());
            values.put("audio_section", item.getSection());
            values.put("play_len", item.getPlayLen());
            values.put("down_url", item.getUrl());
            values.put("down_progress", item.getDownloadSize());
            values.put("total_size", item.getTotalLength());
            values.put("pic_download_size", item.getPicDownloadSize());
            values.put("pic_total_size", item.getPicTotalSize());
            values.put("last_modify", item.getLastModify());
            values.put("date", item.getDate());
            values.put("encrypt", item.getEncrypt());
            values.put("encrypt_audio_name", item.getEncryptChapterName());
            values.put("account_user_id", item.getAccountUserId());
            values.put("audio_path", item.getFileDirPath());
            values.put("pay_type", item.getPayType());
            values.put("is_interaction", item.getIsInteraction());
            values.put("is_pre_download", item.getIsPreDownload());
            values.put("cocos_version", item.getCocosVersion());
            values.put("file_md5", item.getFileMd5());
            return values;
        }
    }
}
