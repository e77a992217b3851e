/*
 * Stores a raw response string under a string key together with the period index of the moment it
 * was saved. It returns that string only while the index is still current or when shouldClean is
 * set.
 */
package com.evronia.yayagushi.server.cache;

import com.evronia.yayagushi.db.entity.JsonCache;
import com.evronia.yayagushi.db.helper.JsonCacheDatabaseHelper;
import com.evronia.yayagushi.utils.Utils;

import ixrovik.dalsanex.netwrapper.CacheProcessor;

public class JsonCacheProcessor implements CacheProcessor {

  public String cacheKey;
  public float refreshInterval;

  public JsonCacheProcessor(String key) {
    this.cacheKey = key;
    // With no interval given, entries stay current for 24 as measured by Utils.getTimePeriodIndex.
    this.refreshInterval = 24f;
  }

  public JsonCacheProcessor(String key, float refreshInterval) {
    this.cacheKey = key;
    this.refreshInterval = refreshInterval;
  }

  @Override
  public String getCache(boolean shouldClean) {
    JsonCache cache = JsonCacheDatabaseHelper.getJsonCache(cacheKey);
    if (cache == null) {
      return null;
    }
    long version = Utils.getTimePeriodIndex(refreshInterval);
    // The stamp is recomputed on each read, so an entry goes stale as soon as the period index
    // moves on, even if it was saved just before the change.
    if (shouldClean || cache.version == version) {
      return cache.data;
    } else {
      return null;
    }
  }

  @Override
  public void saveCache(String data) {
    // The string is stored exactly as given, with no status check, and the stamp is the period at
    // save time.
    JsonCache cache = new JsonCache(cacheKey, data,
        Utils.getTimePeriodIndex(refreshInterval));
    JsonCacheDatabaseHelper.saveJsonCache(cache);
  }
}
