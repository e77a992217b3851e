/*
 * Key-value cache of JSON strings kept in the shared database as JsonCache rows looked up by key.
 * Every method first checks isDatabaseReady, and while it is false the method does nothing or
 * returns null.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.JsonCacheDao;
import com.evronia.yayagushi.db.entity.JsonCache;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class JsonCacheDatabaseHelper {
    public static void clearJsonCache() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return;

        appData.getJsonCacheDao().deleteAll();
    }

    public static void deleteJsonCache(long autoId) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return;

        appData.getJsonCacheDao().deleteById(autoId);
    }

    public static void saveJsonCache(JsonCache jsonCache) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return;

        JsonCacheDao jsonCacheDao = appData.getJsonCacheDao();
        // Any older row with the same key is deleted before the insert, which keeps each key to a
        // single row.
        JsonCache find = jsonCacheDao.findByKey(jsonCache.key);
        if (find != null) {
            jsonCacheDao.delete(find);
        }
        // The storage check comes after the delete, so on low storage the old entry is gone, the
        // new one is not written, and the next getJsonCache returns null.
        if (!Utils.isDataStorageEnough()) {
            return;
        }
        jsonCacheDao.insert(jsonCache);
    }

    public static JsonCache getJsonCache(String key) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return null;

        JsonCacheDao jsonCacheDao = appData.getJsonCacheDao();
        return jsonCacheDao.findByKey(key);
    }

    public static List<JsonCache> getAllJsonCache() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return null;

        List<JsonCache> all = appData.getJsonCacheDao().getAll();
        return all;
    }

    /**
     * Appends % to key and asks findByKeyLike for a single match, so a cached entry whose key
     * starts with key can be returned.
     */
    public static JsonCache getJsonCacheByPrefix(String key) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());

        if (!appData.isDatabaseReady())
            return null;

        return appData.getJsonCacheDao().findByKeyLike(key + "%");
    }
}
