/*
 * Reads and replaces strategy rows through the strategy DAO. Id lists arrive as one
 * comma-separated string that is split before the key lookup. The two replace methods delete a
 * chosen set of stored rows and then insert the new list, and only the insert is gated by free
 * storage.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.StrategyDao;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.utils.Utils;

import java.util.Collections;
import java.util.List;

public class StrategyDatabaseHelper {

    public static List<StrategyItem> getStrategiesByIds(String strategyIds) {
        // Null or empty input returns an immutable empty list without querying; otherwise "4,9"
        // becomes the keys "4" and "9". Tokens are not trimmed, so "4, 9" looks up " 9".
        if (StringUtil.isEmptyOrNull(strategyIds)) return Collections.emptyList();
        String[] ids = strategyIds.split(",");
        return BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().getByKeys(ids);
    }

    public static List<StrategyItem> getStrategiesByType(int type) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().getByType(type);
    }

    public static void replaceAllStrategies(List<StrategyItem> strategies) {
        StrategyDao dao = BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao();
        // Only rows with status 1 are removed before the full insert; rows in any other status
        // stay alongside the new ones.
        BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().deleteList(dao.getByStatus(1));
        if (Utils.isDataStorageEnough()) {
            BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().insertAll(strategies);
        }
    }

    public static void replaceStrategiesByType(List<StrategyItem> strategies, int type) {
        StrategyDao dao = BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao();
        // Rows of the given type are removed first, so low storage leaves that type with no rows.
        BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().deleteList(dao.getByType(type));
        if (Utils.isDataStorageEnough()) {
            BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().insertAll(strategies);
        }
    }

    /**
     * getOneByKey yields a single row for the id, while getStrategyList below returns every row
     * getByKey finds for it.
     */
    public static StrategyItem getStrategy(String id) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().getOneByKey(id);
    }

    public static List<StrategyItem> getStrategyList(String id) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().getByKey(id);
    }
}
