package com.evronia.yayagushi.utils;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.evronia.yayagushi.cfglib.Cfg;

import java.io.File;

public class FrescoConfigUtils {

    public static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the VM heap limit. It is also used as the eviction-queue cap below.
     */
    public static final int memoryCacheSize = maxMemory / 4;//取APP最大内存的1/4
    /**
     * Tiered by memoryCacheSize: below 32 MB it returns 4 MB, below 64 MB it returns 6 MB,
     * otherwise a quarter of it. Example: a 512 MB heap gives memoryCacheSize 128 MB and a 32 MB
     * cache; a 192 MB heap gives 48 MB and 6 MB.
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

        // Always returns the same params: up to computeMemoryCacheSize() bytes and 2000 entries,
        // with eviction entries and single-entry size unbounded. The limits never change while the
        // process runs.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {

            public MemoryCacheParams get() {

                return memoryCacheParams;
            }
        };

        NoOpMemoryTrimmableRegistry.b().a(new MemoryTrimmable() {
        });

        // The main disk cache sits in the application's cache directory.
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.m(context);
        diskCacheBuilder.o(context.getApplicationContext().getCacheDir());
        diskCacheBuilder.n("imagepipeline_cache");
        diskCacheBuilder.p(50 * 1024 * 1024);
        diskCacheBuilder.q(10 * 1024 * 1024);
        diskCacheBuilder.r(5 * 1024 * 1024);
        final DiskCacheConfig diskCacheConfig = diskCacheBuilder.m();

        // The second disk cache lives in Cfg.imageCacheDir. It shares the "imagepipeline_cache"
        // name with the main one but uses a different directory, so their files do not mix.
        DiskCacheConfig.Builder diskSmallCacheBuilder = DiskCacheConfig.m(context);
        diskSmallCacheBuilder.o(new File(Cfg.imageCacheDir));
        diskSmallCacheBuilder.n("imagepipeline_cache");
        diskSmallCacheBuilder.p(50 * 1024 * 1024);
        diskSmallCacheBuilder.q(30 * 1024 * 1024);
        diskSmallCacheBuilder.r(10 * 1024 * 1024);
        final DiskCacheConfig diskSmallCacheConfig = diskSmallCacheBuilder.m();

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.I(context);
        builder.H(mSupplierMemoryCacheParams);
        builder.K(diskSmallCacheConfig); // Small data
        builder.L(diskCacheConfig); // 缓存图片基配置
        builder.J(true);
        builder.I(new FrescoCacheKey());
        return builder.G();
    }

    /**
     * Builds a fresh pipeline config on each call.
     */
    public static void initFresco(Context context) {
        Fresco.c(context,buildImagePipelineConfig(context));
    }

}
