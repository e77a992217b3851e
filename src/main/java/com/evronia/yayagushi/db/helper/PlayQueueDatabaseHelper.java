/*
 * Replaces and reads the stored play queue through the play-queue DAO of the shared database.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.PlayQueueTable;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class PlayQueueDatabaseHelper {
    /**
     * Loads the current rows first and deletes them only when the new list is non-empty, so a null
     * or empty call keeps the old queue. The insert then runs only with enough storage, so a
     * delete followed by low storage leaves the queue empty.
     */
    public static void savePlayQueue(List<PlayQueueTable> tables) {
        List<PlayQueueTable> lastTables = PlayQueueDatabaseHelper.getPlayQueue();
        if (!CollectionsUtil.isEmpty(tables)) {
            BaseAppData appData = BaseAppData.getInstance(
                    MainApplication.getInstance());
            appData.getPlayQueueDao().delete(lastTables);
        }

        if(Utils.isDataStorageEnough()) {
            BaseAppData appData = BaseAppData.getInstance(
                    MainApplication.getInstance());
            appData.getPlayQueueDao().insertAll(tables);
        }
    }

    public static List<PlayQueueTable> getPlayQueue() {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        return appData.getPlayQueueDao().getAll();
    }
}
