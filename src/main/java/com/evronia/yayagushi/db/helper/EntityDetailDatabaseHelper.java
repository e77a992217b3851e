/*
 * Static access to the cached resource detail table, where each row keeps the resource's detail as
 * a JSON string read through getData. updateCollectionState parses that JSON into a
 * ResourceDetailSet with TrycatchGson, changes the collection flag and writes the re-serialized
 * string back through updateDetailData. Only saveDetail checks free storage, and none of the
 * methods checks isDatabaseReady.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.EntityDetailDao;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.utils.Utils;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class EntityDetailDatabaseHelper {
    public static void saveDetail(EntityDetailTable detail) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        if (!Utils.isDataStorageEnough()) {
            return;
        }
        entityDetailDao.insert(detail);
    }

    public static EntityDetailTable getDetail(long resourceId) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        return entityDetailDao.getById(resourceId);
    }

    /**
     * Returns the DAO's count of rows for the id, so callers can compare it with 0 to see whether
     * a detail is cached.
     */
    public static int getDetailFlag(long resourceId) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        return entityDetailDao.countById(resourceId);
    }

    /**
     * Unlike saveDetail, this writes without a storage check.
     */
    public static void updateDetailData(long resourceId, String data) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        entityDetailDao.updateStringById(resourceId, data);
    }

    /**
     * 更新详情页的收藏信息
     */
    public static void updateCollectionState(long resourceId, int state) {
        TrycatchGson gson = new TrycatchGson();
        EntityDetailTable entityDetailTable = getDetail(resourceId);
        // With no cached detail there is nothing to update, so the call ends quietly.
        if (entityDetailTable == null) {
            return;
        }
        ResourceDetailSet resourceDetailSet = gson.fromJson(entityDetailTable.getData(), ResourceDetailSet.class);
        // The JSON is rewritten only when the stored flag differs from state. For example, a
        // stored 0 with state 1 writes once, and a second call with 1 writes nothing.
        if (resourceDetailSet.getResourceDetail() != null && resourceDetailSet.getResourceDetail().isCollection != state) {
            resourceDetailSet.getResourceDetail().isCollection = state;
            updateDetailData(resourceId, gson.toJson(resourceDetailSet));
        }
    }

    public static void updateDetail(EntityDetailTable detail) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        entityDetailDao.update(detail);
    }

    public static void updateDetailStatus(long resourceId, int status) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        entityDetailDao.updateIntById(resourceId, status);
    }

    /**
     * Deletes only the detail row; this method leaves the resource's price and chapter rows in
     * place.
     */
    public static void deleteDetail(long resourceId) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityDetailDao entityDetailDao = appData.getEntityDetailDao();
        entityDetailDao.deleteById(resourceId);
    }
}
