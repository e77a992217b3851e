/*
 * Pairs an in-memory bitmap cache with an on-disk cache behind one process-wide instance. Every
 * public method hashes its raw key with HbUtils.md5 before touching either cache, so keys passed
 * straight to the disk cache from getDiskCache must already be hashed to match. getBitmap reads
 * memory first, then disk, and copies a disk hit into memory.
 */
package com.evronia.yayagushi.utils.huiben;

import android.graphics.Bitmap;

import java.io.File;

public class HbCacheUtil {
  public HbDiskCache diskCache;
  public HbMemoryCache memoryCache;

  public static HbCacheUtil instance;

  /**
   * Created lazily; the second null check inside the lock keeps two racing threads from each
   * building an instance.
   */
  public static HbCacheUtil getInstance() {
      if(instance == null) {
          synchronized(HbCacheUtil.class) {
              if (instance == null) {
                  instance = new HbCacheUtil();
}}}
      return instance;
  }

  public HbCacheUtil() {
      diskCache = new HbDiskCache();
      memoryCache = new HbMemoryCache();
}

  /**
   * Writes nothing: it deletes the hashed key from disk and from memory. The next getBitmap then
   * returns null until the entry is written again through the disk cache.
   */
  public void putToCache(File fileDir, String key) {
      putToDisk(fileDir, key);
      removeFromMemory(key);
}

  public void clearMemory() {
      memoryCache.clear();
}

  public Bitmap getBitmap(File fileDir, String key) {
      key = HbUtils.md5(key);
      Bitmap bitmap = memoryCache.get(key);
      if (bitmap == null) {
          bitmap = diskCache.readBitmap(fileDir, key);
          if (bitmap != null) {
              memoryCache.put(key, bitmap);
}}
      return bitmap;
}

  public HbDiskCache getDiskCache() {
      return diskCache;
}

  /**
   * Only removes the disk entry for the hashed key.
   */
  public void putToDisk(File fileDir, String key) {
      diskCache.remove(fileDir, HbUtils.md5(key));
}

  public void removeFromMemory(String key) {
      memoryCache.remove(HbUtils.md5(key));
}
  
}
