/*
 * Static access to the price table of the shared BaseAppData database, one EntityPriceTable row
 * per resource id, with no readiness or storage checks.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.EntityPriceDao;
import com.evronia.yayagushi.db.entity.EntityPriceTable;

public class EntityPriceDatabaseHelper {
    /**
     * Empties the whole table, so every resource loses its cached price until it is saved again.
     */
    public static void clearPrices() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityPriceDao entityPriceDao = appData.getEntityPriceDao();
        entityPriceDao.deleteAll();
    }

    public static void savePrice(EntityPriceTable priceTable) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityPriceDao entityPriceDao = appData.getEntityPriceDao();
        entityPriceDao.insert(priceTable);
    }

    /**
     * Returns the row whose id equals resourceId; EntityChapterDatabaseHelper treats a null result
     * as no price information.
     */
    public static EntityPriceTable getPrice(long resourceId) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityPriceDao entityPriceDao = appData.getEntityPriceDao();
        return entityPriceDao.findById(resourceId);
    }

    public static void deletePrice(EntityPriceTable priceTable) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityPriceDao entityPriceDao = appData.getEntityPriceDao();
        entityPriceDao.delete(priceTable);
    }
}
