/*
 * Static wrappers around the advert event table in the shared database. Each call fetches the
 * BaseAppData singleton and does nothing, or returns null, while isDatabaseReady is false.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.AdvertEventDao;
import com.evronia.yayagushi.db.entity.AdvertEvent;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class AdvertEventDatabaseHelper {
    /**
     * 清除记录
     */
    public static void clearAdvertEvents() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return;

        AdvertEventDao advertEventDao = appData.getAdvertEventDao();
        // Clears the table by loading every row and deleting each one in turn; an empty list is
        // skipped.
        List<AdvertEvent> events = advertEventDao.getAll();

        if (!CollectionsUtil.isEmpty(events)) {
            for (AdvertEvent event : events) {
                advertEventDao.delete(event);
            }
        }
    }

    /**
     * 存储记录
     */
    public static void saveAdvertEvent(long albumId, int clickCount, int exposureCount) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return;

        // When storage is low the event is dropped without any signal to the caller.
        if (!Utils.isDataStorageEnough()) {
            return;
        }

        AdvertEventDao advertEventDao = appData.getAdvertEventDao();
        advertEventDao.insert(new AdvertEvent(albumId, clickCount, exposureCount));
    }

    public static List<AdvertEvent> getAdvertEvents() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        // Callers get null here, not an empty list, when the database is not ready.
        if (!appData.isDatabaseReady())
            return null;

        AdvertEventDao advertEventDao = appData.getAdvertEventDao();
        return advertEventDao.getAll();
    }
}
