/*
 * Caches one page of a book's chapter list, keyed by book id, chapterGroup and chapterMode, and
 * replays it as a DataResult<ResourceChapterSet> JSON string. saveCache turns each chapter of a
 * successful response into a row stamped with the current period index. getCache reads those rows
 * back, checks freshness on the first row only, and overlays purchase and pay flags worked out
 * from the book's cached price record. The refresh interval comes from the "chapter_refresh_time"
 * preference and defaults to 1 when that preference can't be parsed.
 */
package com.evronia.yayagushi.server.cache;

import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterSet;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import ixrovik.dalsanex.netwrapper.CacheProcessor;
import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class ChapterCacheProcessor implements CacheProcessor {

  public long bookId;
  public int chapterGroup;
  public int chapterMode;

  /**
   * This is the fallback period length, used until and unless the preference parses.
   */
  public float refreshInterval = 1f;

  public ChapterCacheProcessor(long bookId, int chapterGroup, int chapterMode) {
    this.bookId = bookId;
    this.chapterGroup = chapterGroup;
    this.chapterMode = chapterMode;
    this.loadRefreshTime();
  }

  @Override
  public String getCache(boolean shouldClean) {
    long currentVersion = Utils.getTimePeriodIndex(refreshInterval);
    List<EntityChapterTable> entityTables = null;
    // Mode 0 reads through getChapterRange and every other mode through getChapterRangeFrom. Both
    // receive the same three keys.
    if (chapterMode == 0) {
      entityTables = EntityChapterDatabaseHelper.getChapterRange(
          bookId, chapterGroup, chapterMode);
    } else {
      entityTables = EntityChapterDatabaseHelper.getChapterRangeFrom(
          bookId, chapterGroup, chapterMode);
    }
    if (entityTables == null || entityTables.isEmpty()) {
      return null;
    }
    // check refresh
    EntityChapterTable refreshCheckTable = entityTables.get(0);
    // Only the first row's version is compared, so the whole page is treated as fresh or stale
    // together. shouldClean skips the check entirely.
    if (!shouldClean && refreshCheckTable.getVersion() != currentVersion
        ) {
      return null;
    }
    List chapterItems = new ArrayList<>();
    // add price info
    EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(bookId);
    // Without a price record, chapters keep whatever buyType, payType and strategy toChapterItem
    // gave them.
    if (priceTable != null) {
      PriceInfo priceInfo = DataConvertHelper.toPriceInfo(priceTable);
      PriceInfoHelper pcHelper = new PriceInfoHelper(priceInfo);
      // Each chapter gets buyType 2 when the whole book or its section is bought and 1 otherwise.
      // It gets payType 0 when the book's priceType is 0 or its section is free, and 1 otherwise.
      // For example, in a book with priceType 1 where only section 3 is free and nothing is
      // bought, section 3 gets buyType 1 and payType 0, and the other sections get 1 and 1.
      for (EntityChapterTable chapterTable : entityTables) {
        BaseChapter chapterItem = DataConvertHelper
            .toChapterItem(chapterTable);
        // buyType: 2 = bought, 1 = not bought
        if (pcHelper.isAllBought() || pcHelper.isBoughtChapter(chapterItem.section)) {
          chapterItem.buyType = 2;
        } else {
          chapterItem.buyType = 1;
        }
        // payType: 0 = free, 1 = paid
        if (priceInfo.priceType == 0 || pcHelper.isFreeChapter(chapterItem.section)) {
          chapterItem.payType = 0;
        } else {
          chapterItem.payType = 1;
        }
        chapterItem.strategy = priceInfo.strategy;
        chapterItems.add(chapterItem);
      }
    } else {
      for (EntityChapterTable chapterTable : entityTables) {
        BaseChapter chapterItem = DataConvertHelper.toChapterItem(chapterTable);
        chapterItems.add(chapterItem);
      }
    }

    if (chapterItems.isEmpty()) {
      return null;
    } else {
      // The rebuilt list is wrapped with status 0, the same shape saveCache accepts from the
      // server.
      DataResult<ResourceChapterSet> dataResult = buildChapterResult(chapterItems);
      return new TrycatchGson().toJson(dataResult);
    }
  }

  @Override
  public void saveCache(String response) {
    TrycatchGson gson = new TrycatchGson();
    DataResult<ResourceChapterSet> resultSet = (DataResult<ResourceChapterSet>) gson.fromJsonType(response,
        new TypeToken<DataResult<ResourceChapterSet>>() {
        }.getType());
    // A failed or empty response returns without writing, so the rows already cached for this key
    // stay.
    if (null == resultSet || resultSet.getStatus() != 0 || resultSet.getData() == null) {
      return;
    }
    List<ChapterItem> chapterList = resultSet.getData().getChapterList();
    if (CollectionsUtil.isEmpty(chapterList)) {
      return;
    }
    long currentVersion = Utils.getTimePeriodIndex(refreshInterval);
    List<EntityChapterTable> entityTables = new ArrayList<>();
    // Every row gets the same book, group, mode and version, which is what lets getCache read them
    // back as one batch and judge freshness from any single row.
    for (int i = 0, size = chapterList.size(); i < size; i++) {
      EntityChapterTable table = DataConvertHelper.toChapterTable(bookId,
          chapterGroup, chapterMode, currentVersion, chapterList.get(i));
      entityTables.add(table);
    }
    if (!entityTables.isEmpty()) {
      EntityChapterDatabaseHelper.saveChapters(entityTables);
    }
  }

  public final void loadRefreshTime() {
    String strVersion = CustomParamHelper.getInstance(
        MainApplication.getInstance()).getPref("chapter_refresh_time");
    try {
      // Same parsing as the book-detail processor: "30" becomes 0.5, and an unparsable value falls
      // back to 1.
      float newInterval = Long.parseLong(strVersion) * 1f / 60f;
      this.refreshInterval = newInterval;
    } catch (Exception ex) {
      this.refreshInterval = 1f;
    }
  }

  /**
   * Wraps the items in a ResourceChapterSet inside a DataResult with status 0, matching a
   * successful server reply.
   */
  public final DataResult<ResourceChapterSet> buildChapterResult(List<ChapterItem> items) {
    DataResult<ResourceChapterSet> dataResult = new DataResult<>();
    ResourceChapterSet chapterSet = new ResourceChapterSet();
    chapterSet.setChapterList(items);
    dataResult.status = 0;
    dataResult.data = chapterSet;
    return dataResult;
  }

}
