/*
 * Loads images for the customer-service SDK through Fresco's pipeline. loadImage decodes
 * asynchronously, copies the decoded bitmap on the main thread and hands the copy to the listener
 * through MyAsyncTask, so the listener never holds a pipeline-owned bitmap. loadImageSync never
 * fetches; it returns a copy only of a bitmap already in the memory cache.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.lang.ref.WeakReference;

public class QYFresoImageLoader implements UnicornImageLoader {

    public Context context;

    public QYFresoImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(final String uri, final int width, final int height, final ImageLoaderListener loaderListener) {

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resizing applies only when both sizes are positive, so 0 x 200 decodes at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        final ImageRequest request = builder.build();
        // The context stored at construction is passed as Fresco's caller context on every
        // request.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this.context);
        // Callbacks run on UiThreadImmediateExecutorService, the main thread, so the copy and
        // MyAsyncTask.execute both happen there, where an AsyncTask has to be started.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A null listener means nobody wants the result, so both callbacks return without
                // doing any work.
                if (loaderListener == null) {
                    return;
                }
                loaderListener.onLoadFailed(dataSource.getFailureCause());
            }

            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                if (loaderListener == null) {
                    return;
                }

                // A missing or recycled bitmap is reported as a failure with no cause. Otherwise
                // a copy is made here, while the bitmap is still valid, and passed to MyAsyncTask.
                // 一定要复制一份，因为fresco中的bitmap出了作用域会被回收
                if (bitmap != null && !bitmap.isRecycled()) {
                    // RGB_565 has no alpha channel, so transparent areas of the source are not
                    // transparent in the copy.
                    new MyAsyncTask(loaderListener).execute(bitmap.copy(Bitmap.Config.RGB_565, false));
                } else {
                    loaderListener.onLoadFailed(null);
                }
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Returns null unless pipeline.isInBitmapMemoryCache reports the URI. The result is an RGB_565 copy, 2 bytes per
     * pixel with no alpha, so a 100x100 image takes 20,000 bytes. The copy stays valid after the
     * reference is closed below.
     */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int widthPx, int heightP) {

        ImagePipeline pipeline = Fresco.getImagePipeline();

        Bitmap cacheBitmap = null;

        // Checked first, so an uncached URI returns null at once without building a request.
        if (pipeline.isInBitmapMemoryCache(Uri.parse(uri))) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
            if (widthPx > 0 && heightP > 0) {
                builder.setResizeOptions(new ResizeOptions(widthPx, heightP));
            }
            ImageRequest request = builder.build();
            DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchImageFromBitmapCache(request, this.context);
            // A null reference here leaves cacheBitmap null, and the method returns null.
            CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
            try {
                if (closeableReference != null) {
                    CloseableImage image = closeableReference.get();
                    // Images that are not a CloseableBitmap leave the result null.
                    if (image != null && image instanceof CloseableBitmap) {
                        Bitmap bitmap =  ((CloseableBitmap) image).getUnderlyingBitmap();

                        // A recycled bitmap is treated the same as a cache miss.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            cacheBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                        }
                    }
                }
            } finally {
                // Both are closed even if the copy throws, which releases the pipeline's hold on
                // the cached bitmap.
                dataSource.close();
                CloseableReference.closeSafely(closeableReference);
            }
        }
        return cacheBitmap;
    }


    /**
     * Holds the listener weakly, so a pending task does not keep it reachable. If the listener is
     * collected before onPostExecute, the bitmap is dropped silently.
     */
    public static class MyAsyncTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public final WeakReference<ImageLoaderListener> listenerRef;

        public MyAsyncTask(ImageLoaderListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmap) {
            // Only the first bitmap passed to execute is used: the caller's own copy. A failed copy
            // is null, which onPostExecute reports as onLoadFailed(null).
            return bitmap[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            ImageLoaderListener listener = listenerRef.get();
            if (null == listener) {
                return;
            }
            if (bitmap != null) {
                listener.onLoadComplete(bitmap);
            } else {
                listener.onLoadFailed(null);
            }
        }
    }
}
