/*
 * Write-only cache step that stores the price from a successful DataResult<PriceInfoSet> response
 * under entityId, in the same price table that the book-detail and chapter processors read from.
 * getCache always returns null, so this processor never supplies a cached response.
 */
package com.evronia.yayagushi.server.cache;

import com.google.gson.reflect.TypeToken;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.payment.PriceInfoSet;
import com.evronia.yayagushi.utils.DataConvertHelper;

import ixrovik.dalsanex.netwrapper.CacheProcessor;
import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class EntityPriceCacheProcessor implements CacheProcessor {

  public long entityId;

  public EntityPriceCacheProcessor(long entityId) {
    this.entityId = entityId;
  }

  @Override
  public void saveCache(String response) {
    DataResult<PriceInfoSet> resultSet = (DataResult<PriceInfoSet>) new TrycatchGson().fromJsonType(response,
        new TypeToken<DataResult<PriceInfoSet>>() {
        }.getType());
    // Any unsuccessful or empty response is ignored, which keeps the previously stored price for
    // this entity.
    if (null == resultSet
        || resultSet.getStatus() != 0
        || resultSet.getData() == null) {
      return;
    }
    PriceInfoSet priceInfoSet = resultSet.getData();
    // Only the set's resource price is stored, and savePrice is the single write whether or not a
    // row already exists for this id.
    PriceInfo newPrice = priceInfoSet.getResource();
    // update or save price info
    EntityPriceTable entityTable = DataConvertHelper.toPriceTable(entityId, newPrice);
    EntityPriceDatabaseHelper.savePrice(entityTable);
  }

  @Override
  public String getCache(boolean shouldClean) {
    return null;
  }
}
