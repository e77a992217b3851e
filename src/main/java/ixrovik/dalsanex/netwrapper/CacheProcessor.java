/*
 * Contract for reading a cache string, optionally forced, and storing a replacement.
 */
package ixrovik.dalsanex.netwrapper;

public interface CacheProcessor {
    String getCache(boolean force);

    void saveCache(String cacheString);
}
