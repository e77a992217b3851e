/*
 * Static helpers over the listen-record table, each reaching ListenRecordDao through the database
 * singleton built from MainApplication. Reads rebuild each row's tags list from its comma-joined
 * tagStr with parseTags, and writes flatten tags back with tagsToString, so the two must stay
 * inverses of each other. Inserts and updates are mostly skipped when Utils.isDataStorageEnough()
 * is false, while deletes run regardless. Server records enter through syncRecords or
 * mergeRecords. For each resource these insert through saveRecord, delete through
 * deleteRecordByResourceId or merge through mergeRecordProgress, and both finish with
 * trimOverflowRecords to cap the category-2 list.
 */
package com.evronia.yayagushi.db.helper;

import android.text.TextUtils;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.ListenRecordDao;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListenRecordDatabaseHelper {
    /**
     * Cap used by getRecentRecords when slicing the category-2 list; trimOverflowRecords writes
     * the same bound as a literal 50, so change both together.
     */
    private static final int RECENT_LIMIT = 50;

    /**
     * Removes every listen record, without the storage check that guards inserts and updates.
     */
    public static void clearRecords() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        appData.getListenRecordDao().deleteAll();
    }

    /**
     * Writes the rows as given through updateAll; unlike updateRecordsTags it neither refreshes
     * tagStr from tags nor checks free storage, so callers must set tagStr themselves.
     */
    public static void saveRecords(List<ListenRecord> records) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        appData.getListenRecordDao().updateAll(records);
    }

    /**
     * The id is matched as the DAO's book key, the same key saveRecord looks up with
     * record.resourceId; both sync paths use this for deleted or unavailable resources.
     */
    public static void deleteRecordByResourceId(String resourceId) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        appData.getListenRecordDao().deleteByBookKey(resourceId);
    }

    /**
     * 只保留50条最近听历史
     */
    public static void trimOverflowRecords() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        ListenRecordDao dao = appData.getListenRecordDao();
        // Which rows count as overflow depends on the order findAllByCategory returns, since the
        // first 50 are kept untouched.
        List<ListenRecord> originalRecentRecords = dao.findAllByCategory(2);
        if (originalRecentRecords != null && originalRecentRecords.size() > 50) {
            List<ListenRecord> deleteRecords = new LinkedList<>();
            List<ListenRecord> updateRecords = new LinkedList<>();
            // Only indices 50 and up are examined, e.g. with 53 rows, indices 50 to 52; state 0
            // rows are deleted, state 1 rows move to 2 and stay, and any other state is left
            // alone.
            for (int i = 50; i < originalRecentRecords.size(); i++) {
                ListenRecord record = originalRecentRecords.get(i);
                switch (record.syncState) {
                    case 0:
                        deleteRecords.add(record);
                        break;
                    case 1:
                        record.syncState = 2;

                        updateRecords.add(record);
                        break;
                }
            }
            if (deleteRecords.size() > 0) {
                dao.delete(deleteRecords);
            }

            //更新多余的书籍
            if (updateRecords.size() > 0) {
                // The deletes above already ran regardless of storage, but this state change is
                // dropped on low storage, leaving those rows at state 1 for the next trim.
                if (Utils.isDataStorageEnough()) {
                    dao.updateAll(updateRecords);
                }
            }
        }
    }

    /**
     * Returns every row for the key with tags rebuilt; the DAO result is passed through as is, so
     * a null or empty list reaches the caller unchanged.
     */
    public static List<ListenRecord> getRecordsByResourceId(String resourceId) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        List<ListenRecord> records = appData
                .getListenRecordDao().findAllByBookKey(resourceId);
        if (records != null && records.size() > 0) {
            for (ListenRecord record :
                    records) {
                record.tags = parseTags(record.tagStr);
            }
        }
        return records;
    }

    /**
     * Upserts by resourceId. With no stored row, the incoming object itself gets syncState and
     * tagStr and is inserted. Otherwise the first stored row is updated field by field and the
     * incoming object is left as it was. Both writes are skipped on low storage.
     */
    public static void saveRecord(ListenRecord record, int syncState) {
        if (record == null) return;
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecordDao dao = appData.getListenRecordDao();
        List<ListenRecord> records = dao.findAllByBookKey(record.resourceId);
        if (CollectionsUtil.isEmpty(records)) {
            record.syncState = syncState;
            record.tagStr = tagsToString(record.tags);
            if (Utils.isDataStorageEnough()) {
                dao.insert(record);
            }
        } else {
            // Only the first row for the key is updated; any further rows with the same key stay
            // as they are.
            ListenRecord targetRecord = records.get(0);
            if (targetRecord != null) {
                targetRecord.name = record.name;
                targetRecord.chapterName = record.chapterName;
                targetRecord.chapterId = record.chapterId;
                targetRecord.chapterSection = record.chapterSection;
                targetRecord.pageNum = record.pageNum;
                targetRecord.chapterPosition = record.chapterPosition;
                targetRecord.lastListenTime = record.lastListenTime;
                targetRecord.cover = record.cover;
                targetRecord.syncState = syncState;
                targetRecord.chapterPlayTime = record.chapterPlayTime;
                targetRecord.isInteraction = record.isInteraction;
                targetRecord.tagStr = tagsToString(record.tags);
                // readFinish is copied only for syncState 1, the value both sync paths pass, so a
                // save with another state keeps the stored flag; sum, addSum, updateState and
                // isReadFinish are never taken from the incoming record here.
                if(syncState == 1){
                    targetRecord.readFinish = record.readFinish;
                }
                if (Utils.isDataStorageEnough()) {
                    dao.update(targetRecord);
                }
            }

        }
    }

    /**
     * Gives null without touching the DAO when the database isn't open; otherwise gives the row
     * from findByCode(2) with tags rebuilt, or null if the DAO returns none.
     */
    public static ListenRecord getLatestRecord() {
        ListenRecord record = null;
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        if (appData.isOpen()) {
            ListenRecordDao dao = appData.getListenRecordDao();
            record = dao.findByCode(2);
            if(record != null){
                record.tags = parseTags(record.tagStr);
            }
        }
        return record;
    }

    public static ListenRecord getRecordById(long id) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecord record = appData.getListenRecordDao().findById(id);
        if(record != null){
            record.tags = parseTags(record.tagStr);
        }
        return record;
    }

    /**
     * Same null handling and tag rebuilding as getRecordById, with state passed to
     * findByIdAndType.
     */
    public static ListenRecord getRecordByIdAndState(long id, int state) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecord record =  appData.getListenRecordDao()
                .findByIdAndType(id, state);
        if(record != null){
            record.tags = parseTags(record.tagStr);
        }
        return record;
    }

    /**
     * Like getRecordsByResourceId but filtered through findAllByState; a null list comes back as
     * null.
     */
    public static List<ListenRecord> getRecordsByState(int state) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        List<ListenRecord> records =  appData.getListenRecordDao()
                .findAllByState(state);
        if (records != null && records.size() > 0) {
            for (ListenRecord record :
                    records) {
                record.tags = parseTags(record.tagStr);
            }
        }
        return records;
    }

    /**
     * The kind argument goes to findAllByType, and the tags are rebuilt as in the other list
     * readers.
     */
    public static List<ListenRecord> getRecordsByKind(int kind) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        List<ListenRecord> records =  appData.getListenRecordDao()
                .findAllByType(kind);
        if (records != null && records.size() > 0) {
            for (ListenRecord record :
                    records) {
                record.tags = parseTags(record.tagStr);
            }
        }
        return records;
    }

    /**
     * Unlike the other readers, this does not fill tags from tagStr, so callers needing tags must
     * run parseTags themselves.
     */
    public static List<ListenRecord> getRecordsByResourceIds(List<String> resourceIds) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        return appData.getListenRecordDao().findAllByKeys(resourceIds);

    }

    /**
     * The trimmed list is a subList view backed by the DAO's list, and tags are rebuilt on each
     * kept row.
     */
    public static List<ListenRecord> getRecentRecords() {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        List<ListenRecord> originalRecentRecords = appData.getListenRecordDao().findAllByCategory(2);
        if (originalRecentRecords != null && originalRecentRecords.size() > RECENT_LIMIT) {
            originalRecentRecords = originalRecentRecords.subList(0, RECENT_LIMIT + 1);
        }

        if (originalRecentRecords != null && originalRecentRecords.size() > 0) {
            for (ListenRecord record : originalRecentRecords) {
                record.tags = parseTags(record.tagStr);
            }
        }
        return originalRecentRecords;
    }

    /**
     * Joins tag ids with commas, e.g. ids 3, 7 and 12 give "3,7,12"; null or empty input gives
     * null rather than an empty string, and parseTags turns that back into null tags.
     */
    public static String tagsToString(List<Tags> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder str = new StringBuilder();
            for (Tags tag : tags) {
                str.append(tag.id).append(",");
            }
            // Drops the comma appended after the last id; the builder always holds at least one id
            // here, since the list was non-empty.
            if (str.length() > 0) {
                str.deleteCharAt(str.length() - 1);
            }
            return str.toString();
        } else {
            return null;
        }
    }

    /**
     * Reverses tagsToString: "3,7,12" yields three Tags with ids 3, 7 and 12, while null or empty
     * input yields null.
     */
    public static List<Tags> parseTags(String tagsStr) {
        if (!TextUtils.isEmpty(tagsStr)) {
            String[] strTags = tagsStr.split(",");
            // A string made only of commas, such as ",", splits to zero tokens because split drops
            // trailing empty strings, so it also returns null.
            if (strTags.length > 0) {
                List<Tags> tags = new ArrayList<>(strTags.length);
                for (String sTag :
                        strTags) {
                    Tags tg = new Tags();
                    // A token that isn't an int, such as the blank one in "3,,7", still adds a
                    // Tags entry whose id keeps whatever new Tags() set, so the list length
                    // matches the token count.
                    try {
                        tg.id = Integer.parseInt(sTag);
                    } catch (Exception e) {
                    }
                    tags.add(tg);
                }
                return tags;
            }
        }
        return null;
    }

    /**
     * Sets both readFinish and isReadFinish to 1 on the first row for the id's string form;
     * nothing happens when no row exists, and the write is skipped on low storage.
     */
    public static void markReadFinish(long id) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecordDao dao = appData.getListenRecordDao();
        List<ListenRecord> records = dao.findAllByBookKey(String.valueOf(id));
        if (!CollectionsUtil.isEmpty(records)) {
            ListenRecord targetRecord = records.get(0);
            if (targetRecord != null) {
                targetRecord.readFinish = 1;
                targetRecord.isReadFinish = 1;
                if (Utils.isDataStorageEnough()) {
                    dao.update(targetRecord);
                }
            }

        }
    }

    /**
     * tagStr is refreshed on every record in memory even when storage is low; only the updateAll
     * write is skipped then.
     */
    public static void updateRecordsTags(List<ListenRecord> records) {
        if (records != null && records.size() > 0) {
            BaseAppData appData = BaseAppData.getInstance(
                    MainApplication.getInstance());
            ListenRecordDao dao = appData.getListenRecordDao();
            for (ListenRecord record : records) {
                record.tagStr = tagsToString(record.tags);
            }
            if (Utils.isDataStorageEnough()) {
                dao.updateAll(records);
            }
        }
    }

    /**
     * Overwrites addSum with the given value, whereas mergeRecordProgress adds to it.
     */
    public static void updateAddSum(String resourceId, int addSum) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecordDao dao = appData.getListenRecordDao();
        List<ListenRecord> records = dao.findAllByBookKey(resourceId);
        if (!CollectionsUtil.isEmpty(records)) {
            ListenRecord targetRecord = records.get(0);
            if (targetRecord != null) {
                targetRecord.addSum = addSum;
                if (Utils.isDataStorageEnough()) {
                    dao.update(targetRecord);
                }
            }
        }
    }

    /**
     * For each server record, a resourceStatus other than 0 deletes the local rows. With no local
     * row, the record is inserted with syncState 1 unless isDelete is 1. With a local row, a newer
     * server delete removes it; otherwise progress is merged only when the server is not behind in
     * chapter and position. The loop ends with an overflow trim.
     */
    public static void syncRecords(List<ListenRecord> serverRecords) {
        for (ListenRecord serverRecord : serverRecords
        ) {
            if (serverRecord == null) continue;
            if (serverRecord.resourceStatus == 0) {
                List<ListenRecord> records =
                        getRecordsByResourceId(serverRecord.resourceId);
                if(CollectionsUtil.isEmpty(records)){
                    if(serverRecord.isDelete != 1){
                        saveRecord(serverRecord,1);
                    }
                }else {
                    ListenRecord localRecord = records.get(0);
                    if (localRecord != null) {
                        // A server deletion wins only when its lastListenTime is strictly later
                        // than the local one; otherwise the record falls through to the progress
                        // comparison.
                        if (serverRecord.isDelete == 1 && serverRecord.lastListenTime > localRecord.lastListenTime) {
                            deleteRecordByResourceId(serverRecord.resourceId);
                        } else {
                            boolean shouldMerge = false;
                            // In the same section, a merge needs local position <= server
                            // position, and a local position of -1 blocks it. In different
                            // sections, a merge needs a lower local section. E.g. section 3 at 500
                            // against server section 3 at 800 merges; local section 4 against
                            // server section 3 does not.
                            if (serverRecord.chapterSection == localRecord.chapterSection) {
                                if (localRecord.chapterPosition == -1) {
                                    shouldMerge = false;
                                } else {
                                    if (localRecord.chapterPosition <= serverRecord.chapterPosition) {
                                        shouldMerge = true;
                                    }
                                }
                            } else {
                                if (localRecord.chapterSection <= serverRecord.chapterSection) {
                                    shouldMerge = true;
                                }
                            }
                            if (shouldMerge) {
                                mergeRecordProgress(serverRecord, localRecord);
                            }
                        }
                    }
                }
            } else {
                deleteRecordByResourceId(serverRecord.resourceId);
            }
        }
        trimOverflowRecords();
    }

    public static void updateReadFinishState(long resourceId, int readFinish) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecordDao dao = appData.getListenRecordDao();
        List<ListenRecord> records = dao.findAllByBookKey(String.valueOf(resourceId));
        if (!CollectionsUtil.isEmpty(records)) {
            ListenRecord targetRecord = records.get(0);
            if (targetRecord != null) {
                targetRecord.isReadFinish = readFinish;
                if (Utils.isDataStorageEnough()) {
                    dao.update(targetRecord);
                }
            }
        }
    }

    /**
     * Copies server progress onto targetRecord, sets syncState 1 and stores the row. addSum
     * collects the growth in sum across merges.
     */
    public static void mergeRecordProgress(ListenRecord serverRecord,
                                           ListenRecord targetRecord) {
        // Unlike saveRecord, this leaves chapterPlayTime and isReadFinish as stored, and it also
        // copies updateState and sum.
        targetRecord.pageNum = serverRecord.pageNum;
        targetRecord.chapterPosition = serverRecord.chapterPosition;
        targetRecord.lastListenTime = serverRecord.lastListenTime;
        targetRecord.cover = serverRecord.cover;
        targetRecord.name = serverRecord.name;
        targetRecord.updateState = serverRecord.updateState;
        targetRecord.chapterId = serverRecord.chapterId;
        targetRecord.chapterName = serverRecord.chapterName;
        targetRecord.chapterSection = serverRecord.chapterSection;
        targetRecord.syncState = 1;
        targetRecord.isInteraction = serverRecord.isInteraction;
        targetRecord.tagStr = tagsToString(serverRecord.tags);
        targetRecord.readFinish = serverRecord.readFinish;
        // addSum builds up growth across merges: a stored sum of 20 and a server sum of 23 add 3.
        // A smaller server sum is added as a negative only when updateState is 1, and sum takes
        // the server value either way, so the next merge measures from it.
        int addSum = serverRecord.sum - targetRecord.sum;
        if (serverRecord.updateState == 1 || addSum > 0) {
            targetRecord.addSum += addSum;
        }
        targetRecord.sum = serverRecord.sum;
        if (Utils.isDataStorageEnough()) {
            BaseAppData.getInstance(MainApplication.getInstance())
                    .getListenRecordDao().update(targetRecord);
        }
    }

    /**
     * Handles missing rows and unavailable resources the same way as syncRecords, but decides on
     * an existing row by time alone: only a strictly later server lastListenTime deletes it
     * (isDelete 1) or overwrites its progress, with no chapter comparison.
     */
    public static void mergeRecords(List<ListenRecord> serverRecords) {
        for (ListenRecord serverRecord : serverRecords
        ) {
            if (serverRecord == null) continue;
            if (serverRecord.resourceStatus == 0) {
                List<ListenRecord> records = getRecordsByResourceId(serverRecord.resourceId);
                if(CollectionsUtil.isEmpty(records)){
                    if(serverRecord.isDelete != 1){
                        saveRecord(serverRecord,1);
                    }
                    continue;
                }
                ListenRecord localRecord = records.get(0);
                if (localRecord != null && serverRecord.lastListenTime > localRecord.lastListenTime) {
                    if (serverRecord.isDelete == 1) {
                        deleteRecordByResourceId(serverRecord.resourceId);
                    } else {
                        mergeRecordProgress(serverRecord,localRecord);
                    }
                }
            } else {
                deleteRecordByResourceId(serverRecord.resourceId);
            }
        }
        trimOverflowRecords();
    }

    /**
     * Sets the state on the rows of the resource (2 takes it out of the recent list until it is
     * synced), and only when storage is sufficient.
     */
    public static void updateRecordState(long resourceId, int state) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        ListenRecordDao dao = appData.getListenRecordDao();
        if (Utils.isDataStorageEnough()) {
            // The numeric id is turned into the string key form that the other lookups use.
            dao.updateSyncStateByResourceId(String.valueOf(resourceId), state);
        }
    }
}
