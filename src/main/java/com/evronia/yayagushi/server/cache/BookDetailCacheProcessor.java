/*
 * Caches one book's detail response in the local database and replays it as the JSON string the
 * server call would have returned. saveCache parses a DataResult<ResourceDetailSet>, stores the
 * detail JSON stamped with the current time-period index, and stores the price in a separate
 * table. getCache rebuilds a status-0 DataResult from those two tables. A stored detail counts as
 * fresh only while its version equals Utils.getTimePeriodIndex(refreshInterval), so the interval
 * loaded by the constructor decides when cached details expire.
 */
package com.evronia.yayagushi.server.cache;

import com.google.gson.reflect.TypeToken;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.Utils;

import ixrovik.dalsanex.netwrapper.CacheProcessor;
import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class BookDetailCacheProcessor implements CacheProcessor {
  public long bookId;

  /**
   * This is the period length handed to Utils.getTimePeriodIndex, and 24 is also the fallback when
   * the preference can't be parsed.
   */
  public float refreshInterval = 24f;

  public BookDetailCacheProcessor(long bookId) {
    this.bookId = bookId;
    this.loadRefreshTime();
  }

  @Override
  public String getCache(boolean shouldClean) {
    long currentVersion = Utils.getTimePeriodIndex(refreshInterval);
    EntityDetailTable entityTable =
        EntityDetailDatabaseHelper.getDetail(bookId);
    if (entityTable == null) {
      return null;
    }
    // With shouldClean set, the stored row is returned whatever its version. Otherwise it needs
    // non-null data and a version matching the current period.
    if ((shouldClean || (entityTable.getData() != null
        && entityTable.getVersion() == currentVersion))) {
      DataResult<ResourceDetailSet> dataResult = new DataResult<>();
      ResourceDetailSet resourceDetailSet = new TrycatchGson().fromJson(entityTable.getData(),
          ResourceDetailSet.class);
      // add price info
      EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(bookId);
      // Price is kept in its own table, so it is merged back here, and its strategy is also copied
      // onto the detail so that both places carry the same value.
      if (priceTable != null) {
        PriceInfo priceInfo = DataConvertHelper.toPriceInfo(priceTable);
        resourceDetailSet.setPriceInfo(priceInfo);
        resourceDetailSet.getResourceDetail().strategy = priceInfo.strategy;
      }
      // generate result
      dataResult.status = 0;
      // Status 0 is what saveCache requires, so a replayed entry looks like a successful server
      // response.
      dataResult.data = resourceDetailSet;
      return new TrycatchGson().toJson(dataResult);
    }
    return null;
  }

  @Override
  public void saveCache(String response) {
    TrycatchGson gson = new TrycatchGson();
    DataResult<ResourceDetailSet> resultSet = (DataResult<ResourceDetailSet>) gson.fromJsonType(response,
        new TypeToken<DataResult<ResourceDetailSet>>() {
    }.getType());
    // A failed status, missing data or missing detail is dropped, which leaves any earlier cached
    // entry in place.
    if (null == resultSet
        || resultSet.status != 0
        || resultSet.getData() == null
        || resultSet.getData().getResourceDetail() == null) {
      return;
    }
    long version = Utils.getTimePeriodIndex(refreshInterval);
    ResourceDetailSet resourceDetailSet = resultSet.getData();
    String data = gson.toJson(resourceDetailSet);
    // update or save detail
    EntityDetailTable entityTable = EntityDetailDatabaseHelper.getDetail(
        bookId);
    // An existing row only has its data and version replaced. A new row also records the detail's
    // defaultLanguage.
    if (entityTable != null) {
      entityTable.setData(data);
      entityTable.setVersion(version);
      EntityDetailDatabaseHelper.updateDetail(entityTable);
    } else {
      entityTable = new EntityDetailTable(bookId, version,
          resourceDetailSet.getResourceDetail().defaultLanguage, data);
      EntityDetailDatabaseHelper.saveDetail(entityTable);
    }
    // update or save price
    PriceInfo priceInfo = resourceDetailSet.getPriceInfo();
    // The price row is written only when the response carries a price, so a previously stored
    // price otherwise remains.
    if (priceInfo != null) {
      EntityPriceTable priceTable = DataConvertHelper.toPriceTable(bookId, priceInfo);
      EntityPriceDatabaseHelper.savePrice(priceTable);
    }
  }

  public final void loadRefreshTime() {
    String strVersion = CustomParamHelper.getInstance(
        MainApplication.getInstance()).getPref("resource_refresh_time");
    try {
      // The preference is parsed as a whole number and divided by 60, so "90" gives 1.5. A missing
      // or non-numeric value throws, and the interval goes back to 24.
      float newInterval = Long.parseLong(strVersion) * 1f / 60f;
      this.refreshInterval = newInterval;
    } catch (Exception ex) {
      this.refreshInterval = 24f;
    }
  }
}
