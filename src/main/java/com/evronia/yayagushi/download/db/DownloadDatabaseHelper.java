/*
 * Wraps DownloadDao, reached through the BaseAppData singleton, in static helpers that fill in the
 * current account id and per-id user keys from DownloadUtils. Updates follow a read-modify-write
 * path: findItem looks the row up by mission id, a setter changes it, and saveItemAndNotify writes
 * it back. The insert and update paths, and deleteItemByMissionId, set the preference flag
 * download_audio_db_has_change so other code can see that the table changed. Deletion removes the
 * row and, on request, the files for the item's resource kind, moving off the main thread when
 * needed. Cursor readers map rows into DownloadParentItem or string sets, print any exception,
 * close the cursor and return whatever was read.
 */
package com.evronia.yayagushi.download.db;

import android.database.Cursor;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.download.entity.DownloadParentItem;
import com.evronia.yayagushi.download.entity.DownloadProgress;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DownloadDatabaseHelper {

    /**
     * A mission id with no row does nothing. Otherwise the new status is written with updateItem,
     * not inserted, and the change flag is raised.
     */
    public static void updateStatusByMissionId(String missionId, int status) {
        DownloadItem item = findItem(missionId);
        if (item != null) {
            item.setStatus(status);
            saveItemAndNotify(item);
        }
    }

    public static void deleteItemAndFiles(DownloadItem item, boolean deleteFiles) {
        deleteDownloadItem(item, deleteFiles);
    }

    /**
     * A null item does nothing. On the main thread the delete starts on the RxJava io scheduler
     * and this method returns before it finishes; on any other thread it runs inline. The Single
     * never signals, so only its side effect matters.
     */
    public static void deleteItemAndFilesAsync(final DownloadItem item, final boolean deleteFiles) {
        if (item != null) {
            // Detects the main thread by comparing thread ids with the thread of the application's
            // main looper.
            long currentThreadId = Thread.currentThread().getId();
            long mainThreadId = MainApplication.getInstance().getMainLooper()
                    .getThread().getId();
            if (currentThreadId == mainThreadId) {
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        deleteItemAndFiles(item, deleteFiles);
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            } else {
                deleteDownloadItem(item, deleteFiles);
            }
        }
    }

    /**
     * The change flag is set right after scheduling, so on the main thread it can be raised while
     * the row and files are still being removed on the io thread.
     */
    public static void deleteItemByMissionId(String missionId) {
        DownloadItem item = findItem(missionId);
        if (item != null) {
            deleteItemAndFilesAsync(item, true);
            PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putBoolean2("download_audio_db_has_change", true);
        }
    }

    /**
     * Deletes each file that DownloadUtils.getChapterFiles lists for this name and directory. The
     * result is iterated without a null check, so that call must return an array, possibly empty.
     */
    public static void deleteFilesUnder(String groupName, String sonName) {
        File[] file = DownloadUtils.getChapterFiles(groupName, sonName);
        for (File f : file) {
            FileUtil.deleteFile(f);
        }
    }

    /**
     * The row goes first, then the files chosen by resourceFlag if deleteFiles is true. A flag
     * other than 0, 1 or 2 deletes only the row. Unlike deleteItemByMissionId, this method does
     * not raise the change flag.
     */
    public static void deleteDownloadItem(DownloadItem item, boolean deleteFiles) {
        // Keyed on getMissionId(), which falls back to entityId_chapterId when the field is null.
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().deleteByMissionId(item.getMissionId());
        if (deleteFiles) {
            switch (item.getResourceFlag()) {
                // Flag 0 clears the chapter's files in the entity's default directory, then the
                // encrypted-name copies under the item's own fileDirPath.
                case 0:
                    deleteFilesUnder(item.getChapterName(), DownloadUtils.getDefaultDirPath(item.getEntityName()));
                    deleteFilesUnder(item.getEncryptChapterName(), item.getFileDirPath());
                    break;
                case 1:
                    // isInteraction 0 is the static picture case: the whole directory that
                    // HbDownloadHelper maps from entityId is removed, not only this chapter's
                    // files. Otherwise the chapter files, the downloaded file and its unzip
                    // directory are deleted.
                    if (item.getIsInteraction() == 0) {
                        FileUtil.deletePath(HbDownloadHelper.getBookDir(item.getEntityId()));
                    } else {
                        deleteFilesUnder(item.getChapterName(), DownloadUtils.getInteractionDirPath(item.getEntityName()));
                        FileUtil.deletePath(DownloadUtils.getDownloadFile(item).getAbsolutePath());
                        FileUtil.deletePath(DownloadUtils.getUnzipDir(item).getAbsolutePath());
                    }
                    break;
                case 2:
                    deleteFilesUnder(item.getChapterName(), DownloadUtils.getResourceDirPath(item.getEntityName()));
                    break;
            }
        }
    }

    public static List<DownloadItem> findItemsByEntityId(long entityId) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryItemsByEntityId(entityId);
    }

    public static void saveItem(DownloadItem item) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().insertItem(item);
        PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putBoolean2("download_audio_db_has_change", true);
    }

    public static void saveItems(List<DownloadItem> items) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().insertItems(items);
        PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putBoolean2("download_audio_db_has_change", true);
    }

    public static List<DownloadItem> loadAllItems() {
        return BaseAppData.getInstance(MainApplication.getInstance().getApplicationContext()).getDownloadDao().queryUnfilteredItems();
    }

    public static List<DownloadItem> loadItemsAllUsers() {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryAllItemsOfAllUsers();
    }

    /**
     * Lists the current account's parent entries for the user key of entityId, one
     * DownloadParentItem per row. Columns 0 and 1 are read by position, so the query must keep
     * those two values first; the rest are looked up by name.
     */
    public static List<DownloadParentItem> loadParentItems(long entityId) {
        List<DownloadParentItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryParentDetailCursor(DownloadUtils.getAccountUserId(), DownloadUtils.getUserKey(entityId));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    items.add(new DownloadParentItem(
                            cursor.getLong(cursor.getColumnIndexOrThrow("entity_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("entity_name")),
                            cursor.getString(cursor.getColumnIndexOrThrow("entity_cover")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("resource_flag")),
                            cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(cursor.getColumnIndexOrThrow("total_section")),
                            cursor.getString(cursor.getColumnIndexOrThrow("mission_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("down_progress")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("pic_download_size")),
                            cursor.getString(cursor.getColumnIndexOrThrow("account_user_id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("is_interaction")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("is_pre_download"))));
                }
            }
        } catch (Exception e) {
            // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException; it is
            // caught here and the rows read so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public static DownloadItem findItem(String missionId) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().findItemByMissionId(missionId);
    }

    /**
     * A positive chapterId narrows the lookup to the chapter's user key. A chapterId of 0 or less
     * falls back to mission plus account, so chapterId 0 returns whatever
     * findItemByMissionAndAccount matches.
     */
    public static DownloadItem findItemByMissionAndChapter(String missionId, long chapterId) {
        if (chapterId > 0) {
            return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().findItemByMissionAccountChapter(missionId, DownloadUtils.getAccountUserId(), DownloadUtils.getUserKey(chapterId));
        }
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().findItemByMissionAndAccount(missionId, DownloadUtils.getAccountUserId());
    }

    /**
     * Always passes the chapter key, even for chapterId 0, where findItemByMissionAndChapter would
     * drop it.
     */
    public static DownloadItem findItemByMissionAndChapterId(String missionId, long chapterId) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().findItemByMissionAccountChapterStrict(missionId, DownloadUtils.getAccountUserId(), DownloadUtils.getUserKey(chapterId));
    }

    /**
     * Returns null when no row matches; otherwise a snapshot of downloadSize and totalLength taken
     * at this moment.
     */
    public static DownloadProgress loadDownloadProgress(String missionId, long chapterId) {
        DownloadItem item = findItemByMissionAndChapter(missionId, chapterId);
        return item == null ? null : new DownloadProgress(item.getDownloadSize(), item.getTotalLength());
    }

    public static List<DownloadItem> loadItemsOfEntity(long entityId) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryItemsByAccountAndEntity(DownloadUtils.getAccountUserId(), DownloadUtils.getUserKey(entityId));
    }

    /**
     * Reads at most the first two rows, and from each only the entity id, the entity name and
     * column 0, for a short preview list.
     */
    public static List<DownloadParentItem> loadParentPreview(long entityId) {
        List<DownloadParentItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryParentSummaryCursor(DownloadUtils.getAccountUserId(), DownloadUtils.getUserKey(entityId));
            if (cursor != null && cursor.getCount() > 0) {
                // Stops at two items or when the cursor runs out: five rows give two items, one
                // row gives one.
                for (int count = 0; count < 2; count++) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    items.add(new DownloadParentItem(
                            cursor.getLong(cursor.getColumnIndexOrThrow("entity_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("entity_name")), cursor.getInt(0)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Converts each entity_id to its decimal string. The HashSet keeps one entry for rows that
     * share an id, and an error leaves the ids read so far.
     */
    public static HashSet<String> loadEntityIds(int resourceFlag) {
        HashSet<String> items = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryEntityIdCursor(resourceFlag);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    items.add(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("entity_id"))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Same pattern as loadEntityIds but over entity_name; a NULL name comes back from getString as
     * null and is kept as one null entry.
     */
    public static HashSet<String> loadEntityNames(int resourceFlag) {
        HashSet<String> items = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryEntityNameCursor(resourceFlag);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    items.add(cursor.getString(cursor.getColumnIndexOrThrow("entity_name")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public static List<DownloadItem> loadItemsByEntityAndChapter(long entityId, long chapterId) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryItemsByEntityAndChapter(entityId, DownloadUtils.getAccountUserId(), DownloadUtils.getUserKey(chapterId));
    }

    /**
     * Passes getUserKey(accountId) as the account argument, not getAccountUserId() as the other
     * account-scoped lookups do.
     */
    public static List<DownloadItem> loadItemsByAccount(long accountId) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().queryItemsByAccount(DownloadUtils.getUserKey(accountId));
    }

    /**
     * Delegates with 1 as the resourceFlag argument of loadEntityIds.
     */
    public static HashSet<String> loadPreDownloadEntityIds() {
        return loadEntityIds(1);
    }

    public static List<DownloadItem> loadAllItemsForContext() {
        return BaseAppData.getInstance(MainApplication.getInstance().getApplicationContext()).getDownloadDao().queryAllItemsForUser();
    }

    public static void saveItemAndNotify(DownloadItem item) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadDao().updateItem(item);
        PreferencesUtil.getInstance(MainApplication.getInstance().getApplicationContext()).putBoolean2("download_audio_db_has_change", true);
    }

    /**
     * Adds a delta rather than setting a total: a stored 1000 plus picDownloadSize 250 is saved as
     * 1250. A mission id with no row is ignored.
     */
    public static void addPicDownloadSize(String missionId, long picDownloadSize) {
        DownloadItem item = findItem(missionId);
        if (item != null) {
            item.setPicDownloadSize(item.getPicDownloadSize() + picDownloadSize);
            saveItemAndNotify(item);
        }
    }

    /**
     * Replaces both sizes from progress. progress must be non-null once a row is found, since it
     * is read without a check.
     */
    public static void updateProgress(String missionId, DownloadProgress progress) {
        DownloadItem item = findItem(missionId);
        if (item != null) {
            item.setDownloadSize(progress.getDownloadedSize());
            item.setTotalLength(progress.getTotalSize());
            saveItemAndNotify(item);
        }
    }
}
