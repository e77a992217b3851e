/*
 * Empties the filter record table of the shared BaseAppData database in one DAO call, without
 * checking isDatabaseReady.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.FilterRecordDao;

public class FilterRecordDatabaseHelper {
    /**
     * 清除所有记录
     */
    public static void clearFilterRecords() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        FilterRecordDao filterRecordDao = appData.getFilterRecordDao();
        filterRecordDao.deleteAll();
    }
}
