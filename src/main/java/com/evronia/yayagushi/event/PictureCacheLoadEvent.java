/*
 * Event bundling a type and timestamp with an optional index, subType, file path or cache key,
 * where each constructor fills a different subset. A field that a constructor does not set keeps
 * the Java default, 0 for numbers and null for strings. Subscribers must therefore know which
 * constructor a given type implies before reading the optional fields.
 */
package com.evronia.yayagushi.event;

public class PictureCacheLoadEvent {
    public int type;
    public int subType;
    public String filePath;
    public int index;
    public long timestamp;
    public String cacheKey;

    public PictureCacheLoadEvent(int type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public PictureCacheLoadEvent(int type, int index, long timestamp) {
        this.type = type;
        this.index = index;
        this.timestamp = timestamp;
    }

    /**
     * Differs from the first constructor only by cacheKey, so index and subType stay 0 and
     * filePath stays null.
     */
    public PictureCacheLoadEvent(int type, long timestamp, String cacheKey) {
        this.type = type;
        this.timestamp = timestamp;
        this.cacheKey = cacheKey;
    }

    public PictureCacheLoadEvent(int type, int index, int subType, long timestamp) {
        this.type = type;
        this.index = index;
        this.subType = subType;
        this.timestamp = timestamp;
    }

    public PictureCacheLoadEvent(int type, int index, int subType, long timestamp, String filePath) {
        this.type = type;
        this.index = index;
        this.subType = subType;
        this.timestamp = timestamp;
        this.filePath = filePath;
    }
}
