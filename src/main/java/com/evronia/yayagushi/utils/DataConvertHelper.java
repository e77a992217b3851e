/*
 * Maps between network model objects and the app's database rows and download records. Chapter and
 * price rows keep nested objects as JSON strings written with TrycatchGson, and the reverse
 * methods parse those strings back. Download-record builders copy fields from a ResourceDetail
 * and, for a single chapter, from that chapter, then stamp the current time and the app version
 * name. toResourceDetailSet joins a cached detail JSON with the stored price row for the same id.
 */
package com.evronia.yayagushi.utils;

import com.google.gson.reflect.TypeToken;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.payment.PriceActivitys;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;

import java.lang.reflect.Type;
import java.util.List;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

/**
 * Converts data-module JsonObjects to bean and vice versa
 *
 */

public class DataConvertHelper {

    /**
     * 转数据库存储的章节数据
     */
    public static EntityChapterTable toChapterTable(long entityId, int version, int type, long dataVersion, ChapterItem purchaseInfo) {
        // Parameters map by position: version goes to pageNum, type to sortType and dataVersion to
        // version.
        EntityChapterTable table = new EntityChapterTable();
        table.setParentId(entityId);
        table.setPageNum(version);
        table.setSortType(type);
        table.setVersion(dataVersion);
        // Id and section get their own columns, and the whole item is also kept as JSON so
        // toChapterItem can rebuild it.
        table.setChapterId(purchaseInfo.id);
        table.setSection(purchaseInfo.section);
        TrycatchGson gson = new TrycatchGson();
        String jsonStr = gson.toJson(purchaseInfo);
        table.setJsonData(jsonStr);
        return table;
    }

    public static ChapterItem toChapterItem(EntityChapterTable table) {
        TrycatchGson gson = new TrycatchGson();
        // Only the JSON column is read; the other columns of the row play no part.
        return gson.fromJson(table.getJsonData(), ChapterItem.class);
    }

    public static DownloadItem toDownloadItem(ResourceDetail resDetail) {
        DownloadItem downloadItem = new DownloadItem();

        long entityId = resDetail.id;
        downloadItem.setEntityId(entityId);
        downloadItem.setEntityCover(resDetail.cover);
        downloadItem.setEntityName(resDetail.name);
        downloadItem.setResourceFlag(resDetail.resourceType);
        // A whole-resource record uses the entity id as its mission id, for example 1234 becomes
        // "1234", while chapter records use buildMissionId below.
        String mission = String.valueOf(entityId);
        downloadItem.setMissionId(mission);
        downloadItem.setTotalSection(resDetail.totalChapter);
        // The resource name also serves as the chapter name, since this record covers no single
        // chapter.
        downloadItem.setChapterName(resDetail.name);
        downloadItem.setDate(System.currentTimeMillis());
        downloadItem.setIsInteraction(resDetail.isInteration);
        downloadItem.setCocosVersion(Cfg.getVersionName());
        return downloadItem;
    }

    public static DownloadItem toChapterDownloadItem(ResourceDetail resourceDetail, ResourceChapterItem chapterItem) {
        DownloadItem downloadItem = new DownloadItem();
        BaseChapter chapterInfo = chapterItem.chapterItem;
        long entityId = resourceDetail.id;
        downloadItem.setEntityId(entityId);
        downloadItem.setEntityName(resourceDetail.name);
        downloadItem.setEntityCover(resourceDetail.cover);
        downloadItem.setResourceFlag(resourceDetail.resourceType);
        downloadItem.setTotalSection(resourceDetail.totalChapter);
        downloadItem.setIsInteraction(resourceDetail.isInteration);

        downloadItem.setChapterId(chapterInfo.id);
        // The mission id combines entity and chapter id, so one resource can hold a separate
        // record for each chapter.
        downloadItem.setMissionId(DownloadUtils.buildMissionId(entityId, chapterInfo.id));
        downloadItem.setChapterName(chapterInfo.name);
        downloadItem.setPlayLen(chapterInfo.playTime);
        downloadItem.setTotalLength(chapterInfo.audioSize);
        downloadItem.setSection(chapterInfo.section);
        downloadItem.setDate(System.currentTimeMillis());
        downloadItem.setCocosVersion(Cfg.getVersionName());

        // Free chapters get 0 and paid chapters under a pay strategy get 1; any other paid chapter
        // keeps the DownloadItem default.
        if(chapterInfo.payType == 0) { //免费
            downloadItem.setPayType(0);
        } else {
            if (ResStrategyHelper.isPayStrategy(chapterInfo.strategy)) {
                downloadItem.setPayType(1);
            }
        }
        return downloadItem;
    }

    public static DownloadPictureItem toPictureItem(long entityId, int type, ChapterDetailItem chapterDetailItem) {
        DownloadPictureItem item = new DownloadPictureItem();
        // The picture item reuses the chapter detail id as its own id.
        item.setId(chapterDetailItem.id);
        item.setEntityId(entityId);
        item.setName(chapterDetailItem.name);
        item.setType(type);
        item.setSection(chapterDetailItem.section);
        item.setContent(chapterDetailItem.content);
        item.setLastModify(chapterDetailItem.lastModifyTime);
        item.setPayType(chapterDetailItem.payType);
        item.setEnglishContent(chapterDetailItem.englishContent);
        // Without srtInfo the stored subtitle JSON is the empty string rather than null.
        String json = "";
        if (chapterDetailItem.srtInfo != null) {
            json = GsonHelper.createGson().toJson(chapterDetailItem.srtInfo);
        }
        item.setSrtJson(json);
        return item;
    }

    public static PriceInfo toPriceInfo(EntityPriceTable table) {
        // A null row gives null, so callers must check the result.
        if(table == null) {
            return null;
        }
        PriceInfo priceInfo = new PriceInfo();
        priceInfo.priceType = table.getPriceType();
        priceInfo.price = table.getPrice();
        priceInfo.choosePrice = table.getChoosePrice();
        priceInfo.freeChapters = table.getFreeChapters();
        priceInfo.estimatedSections = table.getEstimatedChapter();
        priceInfo.totalChapter = table.getTotalChapter();
        priceInfo.priceUnit = table.getPriceUnit();
        priceInfo.buys = table.getBuys();
        priceInfo.strategy = table.getStrategy();
        TrycatchGson gson = new TrycatchGson();
        // The TypeToken subclass keeps the generic List<PriceActivitys> type, so Gson builds
        // elements of that class instead of plain maps.
        Type type = new TypeToken<List<PriceActivitys>>() {}.getType();
        priceInfo.activitys = (List<PriceActivitys>) gson.fromJsonType(table.getActivityJson(), type);
        return priceInfo;
    }

    public static EntityPriceTable toPriceTable(long resId, PriceInfo priceInfo) {
        EntityPriceTable table = new EntityPriceTable();
        table.setId(resId);
        table.setPriceType(priceInfo.priceType);
        table.setPriceUnit(priceInfo.priceUnit);
        table.setPrice(priceInfo.price);
        table.setChoosePrice(priceInfo.choosePrice);
        table.setTotalChapter(priceInfo.totalChapter);
        table.setEstimatedChapter(priceInfo.estimatedSections);
        table.setFreeChapters(priceInfo.freeChapters);
        table.setBuys(priceInfo.buys);
        table.setStrategy(priceInfo.strategy);
        // Activity JSON is written only for a non-empty list; otherwise the column keeps the
        // table's default.
        if(priceInfo.activitys != null && !priceInfo.activitys.isEmpty()) {
            TrycatchGson gson = new TrycatchGson();
            table.setActivityJson(gson.toJson(priceInfo.activitys));
        }
        return table;
    }

    /**
     * Returns null when the row is null. With a row, the detail is parsed from its JSON and the
     * price row is looked up by the same id.
     */
    public static ResourceDetailSet toResourceDetailSet(EntityDetailTable entityDetailTable) {
        TrycatchGson gson = new TrycatchGson();
        ResourceDetailSet resourceDetailSet = null;
        EntityPriceTable priceTable = null;
        if (entityDetailTable != null) {
            resourceDetailSet = gson.fromJson(entityDetailTable.getData(), ResourceDetailSet.class);
            priceTable = EntityPriceDatabaseHelper.getPrice(entityDetailTable.getId());
        }
        // When both exist, the stored price is attached, and its priceType and strategy replace
        // those inside the parsed resource detail.
        if (priceTable != null && resourceDetailSet != null) {
            PriceInfo priceInfo = toPriceInfo(priceTable);
            resourceDetailSet.setPriceInfo(priceInfo);
            resourceDetailSet.getResourceDetail().priceType = priceInfo.priceType;
            resourceDetailSet.getResourceDetail().strategy = priceInfo.strategy;
        }
        return resourceDetailSet;
    }
}
