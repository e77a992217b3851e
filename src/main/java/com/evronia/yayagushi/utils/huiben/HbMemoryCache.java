/*
 * Holds up to five decoded bitmaps in an LRU map and recycles each bitmap when it leaves the map,
 * whether through eviction, replacement or removal.
 */
package com.evronia.yayagushi.utils.huiben;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Map;

public class HbMemoryCache {
    public MyLruCache cache;

    public HbMemoryCache() {
        // LruCache's default sizeOf counts each entry as 1, so the limit of 5 means five bitmaps,
        // not bytes.
        this.cache = new MyLruCache(5);
    }

    public void clear() {
        // The bitmaps are recycled from a snapshot before evictAll empties the map.
        Map<String, Bitmap> snapshot = cache.snapshot();
        if (snapshot.size() > 0) {
            for (Bitmap bitmap : snapshot.values()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        cache.evictAll();
    }

    /**
     * A hit marks the entry as most recent. A bitmap held by a caller is recycled once later puts
     * evict it, so it must not be used after that.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    /**
     * Replacing a key recycles the previous bitmap, unless it is the same instance.
     */
    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    public void remove(String key) {
        try {
            Bitmap bitmap;
            bitmap = cache.remove(key);
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyLruCache extends LruCache<String, Bitmap> {

        public MyLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // The identity check keeps a bitmap from being recycled while it is still stored, when
            // it is put again under its own key.
            if (oldValue != null && oldValue != newValue) {
                // 释放被移除位图占用的内存
                oldValue.recycle();
            }
        }
    }
}
