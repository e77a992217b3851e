/*
 * Keeps a local log of recommendation events. saveRecommendEvent appends one row built from its
 * arguments, getRecommendEvents reads all rows and flushRecommendEvents empties the table. Each
 * method does nothing, or returns null, when the database isn't open.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.RecommEventDao;
import com.evronia.yayagushi.db.entity.RecommEvent;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class RecommendEventDatabaseHelper {


    public static void flushRecommendEvents() {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        if (!appData.isOpen()) return;
        RecommEventDao dao = appData.getRecommEventDao();
        // Deletes exactly the rows loaded here, one at a time; an event inserted after getAll
        // returns survives this flush.
        List<RecommEvent> events = dao.getAll();
        if (!CollectionsUtil.isEmpty(events)) {
            for (RecommEvent event :
                    events) {
                dao.delete(event);
            }
        }
    }

    public static void saveRecommendEvent(int activityType, long resourceId,
                                          int resourceType, String name, int pageNum, long lastPlayTime) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        // The event is built only when it will be stored; on low storage it is dropped without
        // notice.
        if (appData.isOpen() && Utils.isDataStorageEnough()) {
            RecommEvent event = new RecommEvent(
                    activityType, resourceId, resourceType, name, pageNum, lastPlayTime
            );
            appData.getRecommEventDao().insert(event);
        }
    }

    public static List<RecommEvent> getRecommendEvents() {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        if (appData.isOpen()) {
            return appData.getRecommEventDao().getAll();
        }
        // Callers must handle null for a closed database, which differs from the empty list an
        // open, empty table would give.
        return null;
    }
}
