/*
 * Builds and installs the Fresco image pipeline configuration. It sets a decoded-bitmap memory
 * cache sized from the JVM heap limit, and two disk caches: the main one under the app cache
 * folder and the small-image one under Cfg.imageCacheDir. It also enables downsampling and
 * installs FrescoCacheKey for query-free keys. initFresco has to run before any use of
 * Fresco.getImagePipeline.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.evronia.yayagushi.cfglib.Cfg;

import java.io.File;

public class FrescoConfigUtils {

    /**
     * Heap limit in bytes, read once when the class loads.
     */
    public static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize = maxMemory / 4;//取APP最大内存的1/4
    /**
     * Maps the quarter-heap figure to a cache size: below 32 MB it gives 4 MB, below 64 MB it
     * gives 6 MB, and otherwise a quarter of the figure. Example: a 512 MB heap gives 128 MB,
     * which is at least 64 MB, so the result is 32 MB.
     */
    public static int computeMemoryCacheSize() {
        int smallMemoryCacheSize = 32 * 1024 * 1024;
        int normalMemoryCacheSize = 64 * 1024 * 1024;
        int targetMemoryCacheSize = Math.min(memoryCacheSize, Integer.MAX_VALUE);
        if (targetMemoryCacheSize < smallMemoryCacheSize) {
            return 4 * 1024 * 1024;
        } else if (targetMemoryCacheSize < normalMemoryCacheSize) {
            return 6 * 1024 * 1024;
        } else {
            return targetMemoryCacheSize / 4;
        }
    }
    /**
     * 构建Fresco客户配置
     */
    public static ImagePipelineConfig buildImagePipelineConfig(Context context) {
        // 内存缓存配置（一级缓存，已解码的图片）
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(computeMemoryCacheSize(), 2000, memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // The supplier returns the same params object every time. It sets the maximum size from
        // computeMemoryCacheSize, up to 2000 entries, an eviction queue up to memoryCacheSize, and
        // no limit on queue entries or single entry size.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {

            public MemoryCacheParams get() {

                return memoryCacheParams;
            }
        };

        // The callback clears every memory cache of the global pipeline, so it relies on Fresco
        // already being initialised.
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                // 内存紧张时清空已解码图片的内存缓存
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        });

        // Main disk cache in cacheDir/imagepipeline_cache, limited to 50 MB normally, 10 MB on low
        // disk space and 5 MB on very low.
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(context);
        diskCacheBuilder.setBaseDirectoryPath(context.getApplicationContext().getCacheDir());
        diskCacheBuilder.setBaseDirectoryName("imagepipeline_cache");
        diskCacheBuilder.setMaxCacheSize(50 * 1024 * 1024);
        diskCacheBuilder.setMaxCacheSizeOnLowDiskSpace(10 * 1024 * 1024);
        diskCacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(5 * 1024 * 1024);
        final DiskCacheConfig diskCacheConfig = diskCacheBuilder.build();

        // The small-image cache uses the same folder name but under Cfg.imageCacheDir, with limits
        // of 50, 30 and 10 MB.
        DiskCacheConfig.Builder diskSmallCacheBuilder = DiskCacheConfig.newBuilder(context);
        diskSmallCacheBuilder.setBaseDirectoryPath(new File(Cfg.imageCacheDir));
        diskSmallCacheBuilder.setBaseDirectoryName("imagepipeline_cache");
        diskSmallCacheBuilder.setMaxCacheSize(50 * 1024 * 1024);
        diskSmallCacheBuilder.setMaxCacheSizeOnLowDiskSpace(30 * 1024 * 1024);
        diskSmallCacheBuilder.setMaxCacheSizeOnVeryLowDiskSpace(10 * 1024 * 1024);
        final DiskCacheConfig diskSmallCacheConfig = diskSmallCacheBuilder.build();

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        builder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams);
        builder.setSmallImageDiskCacheConfig(diskSmallCacheConfig); // Small data
        builder.setMainDiskCacheConfig(diskCacheConfig); // 缓存图片基配置
        // Downsampling lets the decoder shrink images toward the requested resize instead of
        // decoding them at full size.
        builder.setDownsampleEnabled(true);
        builder.setCacheKeyFactory(new FrescoCacheKey());
        return builder.build();
    }

    public static void initFresco(Context context) {
        // The config is built inside this call, so every call creates fresh cache configs and
        // registers another trim callback.
        Fresco.initialize(context,buildImagePipelineConfig(context));
    }

}
