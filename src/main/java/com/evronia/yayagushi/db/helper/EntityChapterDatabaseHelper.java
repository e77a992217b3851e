/*
 * Reads and writes cached chapter rows in the shared database and joins them with the resource's
 * price row to build ChapterItem objects. getChaptersWithPrice pages chapters out of the table,
 * looks up one EntityPriceTable and wraps it in a PriceInfoHelper. From that helper it marks each
 * chapter as bought or not and as free or paid. Writes are skipped when Utils.isDataStorageEnough
 * reports low storage; reads have no such check, and no method checks isDatabaseReady.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.dao.EntityChapterDao;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EntityChapterDatabaseHelper {
    public static void saveChapters(List<EntityChapterTable> list) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityChapterDao entityChapterDao = appData.getEntityChapterDao();
        // The DAO is fetched before the storage check; on low storage the list is dropped without
        // error.
        if (!Utils.isDataStorageEnough()) {
            return;
        }
        entityChapterDao.insert(list);
    }

    public static List<EntityChapterTable> getAllChapters() {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityChapterDao entityChapterDao = appData.getEntityChapterDao();
        return entityChapterDao.getAll();
    }

    public static EntityChapterTable getChapter(long resourceId, long chapterId) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityChapterDao entityChapterDao = appData.getEntityChapterDao();
        return entityChapterDao.getChapter(resourceId, chapterId);
    }

    /**
     * Pages through the DAO's ascending query; getChapterRangeFrom uses the descending one with
     * the same offset and limit.
     */
    public static List<EntityChapterTable> getChapterRange(long resourceId, int offset, int limit) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityChapterDao entityChapterDao = appData.getEntityChapterDao();
        return entityChapterDao.getChaptersAscending(resourceId, offset, limit);
    }

    public static List<EntityChapterTable> getChapterRangeFrom(long resourceId, int offset, int limit) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityChapterDao entityChapterDao = appData.getEntityChapterDao();
        return entityChapterDao.getChaptersDescending(resourceId, offset, limit);
    }

    /**
     * Converts the cached chapter and, when a price row is found for the id passed, copies only
     * its strategy onto the item. buyType and payType stay as toChapterItem set them.
     */
    public static ChapterItem getChapterItem(long resourceId, long chapterId) {
        EntityChapterTable chapterTable = getChapter(resourceId, chapterId);
        EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(chapterId);
        ChapterItem chapterItem = DataConvertHelper.toChapterItem(chapterTable);

        if (priceTable != null) {
            PriceInfoHelper priceInfoHelper = new PriceInfoHelper(DataConvertHelper.toPriceInfo(priceTable));
            chapterItem.strategy = priceInfoHelper.getPriceInfo().strategy;
        }
        return chapterItem;
    }

    /**
     * 获取某个范围内的章节信息
     */
    public static List<ChapterItem> getChaptersWithPrice(long resourceId, int offset, int limit) {
        List<EntityChapterTable> chapterList;
        // A limit of 0 selects the ascending query and any other limit the descending one; offset
        // and limit are passed through unchanged.
        if (limit == 0) {
            chapterList = getChapterRange(resourceId, offset, limit);
        } else {
            chapterList = getChapterRangeFrom(resourceId, offset, limit);
        }
        // Returns a fresh empty list, not null, when nothing is cached for the range.
        if (CollectionsUtil.isEmpty(chapterList)) {
            return new ArrayList<>();
        }

        EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(resourceId);
        List<ChapterItem> list = new ArrayList<>();
        // With a price row, a chapter gets buyType 2 when the whole resource is bought or
        // isBoughtChapter reports its section, and 1 otherwise. Example: nothing bought, section 3
        // not a free-listen section and priceType 1 gives buyType 1, payType 1 and the resource's
        // strategy.
        if (priceTable != null) {
            PriceInfoHelper priceInfoHelper = new PriceInfoHelper(DataConvertHelper.toPriceInfo(priceTable));
            for (EntityChapterTable chapter : chapterList) {
                ChapterItem chapterItem = DataConvertHelper.toChapterItem(chapter);
                // 购买状态
                if (priceInfoHelper.isAllBought() || priceInfoHelper.isBoughtChapter(chapterItem.section)) {
                    // 已购买
                    chapterItem.buyType = 2;
                } else {
                    // 未购买
                    chapterItem.buyType = 1;
                }

                // 收费策略
                if (priceInfoHelper.isFreeChapter(chapterItem.section) || priceInfoHelper.getPriceInfo().priceType == 0) {
                    // 试听或免费
                    chapterItem.payType = 0;
                    // Free-listen sections and priceType 0 resources clear strategy to 0 even when
                    // one is stored.
                    chapterItem.strategy = 0;
                } else {
                    // 收费
                    chapterItem.payType = 1;
                    chapterItem.strategy = priceInfoHelper.getPriceInfo().strategy;
                }
                list.add(chapterItem);
            }
        } else {
            // 无价格信息
            for (EntityChapterTable chapter : chapterList) {
                // Without a price row, the items keep whatever buyType, payType and strategy
                // toChapterItem gives them.
                ChapterItem chapterItem = DataConvertHelper.toChapterItem(chapter);
                list.add(chapterItem);
            }
        }
        return list;
    }

    /**
     * Calls the DAO's update rather than insert, unlike saveChapters, and is skipped on low
     * storage.
     */
    public static void saveChapter(EntityChapterTable chapterTable) {
        BaseAppData appData = BaseAppData.getInstance(MainApplication.getInstance());
        EntityChapterDao entityChapterDao = appData.getEntityChapterDao();
        if (!Utils.isDataStorageEnough()) {
            return;
        }
        entityChapterDao.update(chapterTable);
    }
}
