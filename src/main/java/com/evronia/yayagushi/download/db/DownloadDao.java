/*
 * Declares the Room access methods for DownloadItem rows: single and batch inserts, an update, a
 * delete keyed on mission id, finders that narrow by mission, account, chapter or group key and
 * entity, and four queries that hand back a raw Cursor whose columns DownloadDatabaseHelper reads
 * by name or by position.
 */
package com.evronia.yayagushi.download.db;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DownloadDao {
    @Query("")
    void deleteByMissionId(String missionId);

    @Update
    void updateItem(DownloadItem item);

    @Insert
    void insertItem(DownloadItem item);

    @Insert
    void insertItems(List<DownloadItem> items);

    @Query("")
    List<DownloadItem> queryUnfilteredItems();

    @Query("")
    List<DownloadItem> queryAllItemsForUser();

    @Query("")
    List<DownloadItem> queryAllItemsOfAllUsers();

    /**
     * Single-row finders return null when no row matches, and the helper passes that null on to
     * its own callers.
     */
    @Query("")
    DownloadItem findItemByMissionId(String missionId);

    @Query("")
    DownloadItem findItemByMissionAccountChapter(String missionId, String accountUserId, String chapterName);

    @Query("")
    DownloadItem findItemByMissionAccountChapterStrict(String missionId, String accountUserId, String chapterName);

    @Query("")
    DownloadItem findItemByMissionAndAccount(String missionId, String accountUserId);

    @Query("")
    List<DownloadItem> queryItemsByAccountAndEntity(String accountUserId, String excludeChapterName);

    @Query("")
    List<DownloadItem> queryItemsByEntityAndChapter(long entityId, String accountUserId, String groupName);

    @Query("")
    List<DownloadItem> queryItemsByEntityId(long entityId);

    @Query("")
    List<DownloadItem> queryItemsByAccount(String accountUserId);

    /**
     * A Cursor-returning query leaves ownership with the caller, which must close it; the helper
     * does this in finally blocks.
     */
    @Query("")
    Cursor queryParentDetailCursor(String accountUserId, String groupName);

    @Query("")
    Cursor queryParentSummaryCursor(String accountUserId, String groupName);

    @Query("")
    Cursor queryEntityIdCursor(int resourceFlag);

    @Query("")
    Cursor queryEntityNameCursor(int resourceFlag);
}
