/*
 * Loads, prefetches and blurs images through the Fresco pipeline for drawee views, and clears
 * Fresco's memory caches. loadDraweeImage keys each view by its URL with the query removed. It
 * stores that key on the view under R.id.uri_path only once the final image is set, and clears it
 * on failure. A repeat call for the same base URL therefore skips the reload, while a call after a
 * failure loads again. The URL loaders build a fresh controller on every call, and the blurred
 * loaders send a resized request with a box-blur postprocessor.
 */
package com.evronia.yayagushi.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.R;

public class FrescoUtils {

    public static void clearMemoryCache() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    // 先从  FrescoUtils.removeUrlQuery(uri) 去掉查询的参数以后的 URL 作为标识渲染, 然后加载对应的原图

    public static String removeUrlQuery(String dirtyUri) {
        int index = dirtyUri.indexOf("?");
        if (index > 0)
            return dirtyUri.substring(0, index);
        return dirtyUri;
    }

    public static boolean isTagDifferent(View view, String uri) {
        // 与上次成功加载时记录的地址不同则返回 true
        Object tag = view.getTag(R.id.uri_path);
        // The stored tag is compared through String.valueOf, so a non-string tag still compares by
        // its text. A missing tag counts as different.
        if (tag == null || !TextUtils.equals(String.valueOf(tag), uri)) {
            return true;
        }
        return false;
    }

    public static void loadDraweeImage(final GenericDraweeView view, Uri uri, String fullUri) {
        if (StringUtil.isEmptyOrNull(fullUri))
            return;
        // The key comes from fullUri but the request loads uri, so the skip check compares fullUri
        // values only.
        final String tag = removeUrlQuery(fullUri);
        if (view != null && isTagDifferent(view, tag)) {
            AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);
            // Passing the old controller lets Fresco reuse the view's existing controller.
            builder.setOldController(view.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // Clearing the key makes the next call with the same URL load again.
                    view.setTag(R.id.uri_path, null);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // The key is written only after the final image is set, so a request still in
                    // flight does not make a second call for the same URL skip.
                    view.setTag(R.id.uri_path, tag);
                }
            });
            view.setController(builder.build());
        }
    }

    public static void prefetchResizedImage(Uri imageUri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imageUri);
        // Progressive rendering is off and the decode is resized toward width x height. The
        // returned data source is not kept, so completion cannot be observed here.
        builder.setProgressiveRenderingEnabled(false);
        builder.setResizeOptions(new ResizeOptions(width, height));

        ImageRequest request = builder.build();
        Fresco.getImagePipeline().prefetchToBitmapCache(request, CallerThreadExecutor.getInstance());
    }

    /**
     * 加载网络图片.
     */
    public static void loadImageUrl(final SimpleDraweeView view, String url) {
        if (StringUtil.isEmptyOrNull(url))
            return;

        // Sets a new controller without passing the old one and plays animated images
        // automatically. view must be non-null.
        Uri uri = Utils.parseUriOrEmpty(url);
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);
        builder.setAutoPlayAnimations(true);
        view.setController(builder.build());
    }

    /**
     * 加载网络图片.
     */
    public static void loadImageUrlSimple(final SimpleDraweeView view, String url) {
        if (StringUtil.isEmptyOrNull(url))
            return;

        Uri uri = Utils.parseUriOrEmpty(url);
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);
        builder.setAutoPlayAnimations(true);
        view.setController(builder.build());
    }

    public static void loadBlurredImage(SimpleDraweeView simpleDraweeView, Uri uri,
                                        int resizeWidth, int resizeHeight, int iterations, int blurRadius) {
        loadBlurredImageWithListener(simpleDraweeView, uri, resizeWidth, resizeHeight, iterations, blurRadius, null);
    }

    public static void loadBlurredImageWithListener(SimpleDraweeView simpleDraweeView, Uri uri,
                                                    int resizeWidth, int resizeHeight, int iterations, int blurRadius,
                                                    BaseControllerListener<ImageInfo> controllerListener) {
        if (simpleDraweeView == null)
            return;

        // Any exception while building the request or controller is swallowed, and the view keeps
        // its current controller.
        try {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            // The box blur runs `iterations` passes with `blurRadius` over the bitmap decoded at
            // the resize size below.
            builder.setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius));
            builder.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));

            ImageRequest request = builder.build();
            AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setOldController(simpleDraweeView.getController());
            controllerBuilder.setImageRequest(request);
            if (controllerListener != null)
                controllerBuilder.setControllerListener(controllerListener);
            simpleDraweeView.setController(controllerBuilder.build());
        } catch (Exception ignore) {
        }
    }
}
