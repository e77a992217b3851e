/*
 * Supplies Fresco cache keys built from image URIs with the query string removed, so the same
 * resource requested with different parameters shares one cache entry. All four key methods pass
 * their URI through stripQueryFromUri. The bitmap keys also carry the resize, rotation and decode
 * options, and the postprocessed key adds the postprocessor's own key and class name.
 */
package com.evronia.yayagushi.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * fresco图片加载关键key，自己设定cache key使相同资源下因为后缀参数不同导致无法复用问题
 *
 */

public class FrescoCacheKey implements CacheKeyFactory {
    /**
     * Same as getPostprocessedBitmapCacheKey but without postprocessor data. With no postprocessor set, both produce equal
     * keys.
     */
    @Override
    public CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
        return new BitmapMemoryCacheKey(stripQueryFromUri(imageRequest.getSourceUri()).toString(),
                imageRequest.getResizeOptions(),
                imageRequest.getRotationOptions(),
                imageRequest.getImageDecodeOptions(),
                null,
                null,
                callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest imageRequest, Uri uri, @Nullable Object callerContext) {
        // Uses the uri argument reduced to its stripped string alone, so encoded-image keys ignore
        // resize and decode options.
        return new SimpleCacheKey(stripQueryFromUri(uri).toString());
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;

        Postprocessor postprocessor = imageRequest.getPostprocessor();
        if (postprocessor != null) {
            // A postprocessor's cache key and class name go into the key, so differently processed
            // copies of one URL are cached apart.
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
            postprocessorName = postprocessor.getClass().getName();
        }
        return new BitmapMemoryCacheKey(stripQueryFromUri(imageRequest.getSourceUri()).toString(),
                imageRequest.getResizeOptions(),
                imageRequest.getRotationOptions(),
                imageRequest.getImageDecodeOptions(),
                postprocessorCacheKey,
                postprocessorName,
                callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest imageRequest, @Nullable Object callerContext) {
        // Delegates using the request's own source URI.
        return getEncodedCacheKey(imageRequest, imageRequest.getSourceUri(), callerContext);
    }

    /**
     * 去除 http 请求中的参数
     */
    public Uri stripQueryFromUri(Uri inUri) {
        String outUri = inUri.toString();
        if (outUri.contains("?")) {
            outUri = outUri.substring(0, outUri.indexOf("?"));
        }
        return Uri.parse(outUri);
    }
}
