/*
 * Manages search-history rows through the search-item DAO. replaceSearchItem keeps at most one row
 * per name by removing any row with the same name before inserting. getSearchItems returns the
 * DAO's list of all rows.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.SearchItemDao;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class SearchItemDatabaseHelper {
    public static void saveSearchItem(SearchItem item){
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        appData.getSearchItemDao().delete(item);
    }
    public static void saveSearchItems(List<SearchItem> items){
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        appData.getSearchItemDao().deleteList(items);
    }

    public static void replaceSearchItem(SearchItem item) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        SearchItemDao dao = appData.getSearchItemDao();
        // The match is by name only, so a new item with the same name replaces the old row
        // whatever its other fields hold.
        SearchItem oldItem = dao.getByName(item.name);
        if(oldItem != null) {
            dao.delete(oldItem);
        }
        // The old row is already gone at this point, so on low storage the name is left with no
        // row at all.
        if(Utils.isDataStorageEnough()) {
            dao.insert(item);
        }
    }

    public static List<SearchItem> getSearchItems(){
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        return appData.getSearchItemDao().getAll();
    }

}
