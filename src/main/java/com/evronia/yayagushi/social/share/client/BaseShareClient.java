/*
 * Base for the share clients of each platform. It holds the activity, the platform code, the
 * content and an optional result listener, and leaves share(), shareImage() and
 * onActivityResultData() to subclasses. loadThumbnail() fetches an image through Fresco's pipeline
 * at about 150 by 150 pixels and passes it through cropCenter(), sized to its shorter side, to
 * shareImage(). When the fetch fails or yields no bitmap, the app logo goes to shareImage()
 * instead. onActivityResult() forwards only two request codes to the subclass hook.
 */
package com.evronia.yayagushi.social.share.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import dalsanex.ixrovik.social.R;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evronia.yayagushi.social.share.listener.OnClientShareListener;
import com.evronia.yayagushi.social.share.model.ClientContent;

import java.io.ByteArrayOutputStream;

public abstract class BaseShareClient {
    public Activity activity;
    public int platform;
    public ClientContent content;
    public OnClientShareListener shareListener;

    public BaseShareClient(Activity activity, int platform, ClientContent content) {
        this.activity = activity;
        this.platform = platform;
        this.content = content;
    }

    public static Bitmap cropViaClient(BaseShareClient shareClient, Bitmap mBitmap, int crop) {
        // Delegates to the instance method, so the same null-or-bitmap rules apply.
        return shareClient.cropCenter(mBitmap, crop);
    }

    public abstract void share();

    public abstract void shareImage(Bitmap bitmap);

    public Bitmap loadDefaultBitmap() {
        // The logo resource is decoded again on every call, with no caching.
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.applogo);
    }

    public final Bitmap cropCenter(Bitmap mBitmap, int crop) {
        // A null bitmap or a crop size of zero or less gives null, not the input.
        if (mBitmap == null || crop <= 0) return null;
        int w = mBitmap.getWidth(); // 得到图片的宽，高
        int h = mBitmap.getHeight();
        // The bitmap is cropped only when both sides exceed crop. For example, a 100x300 bitmap
        // with crop 150 comes back unchanged.
        if (w > crop && h > crop) {//如果宽高大于设置值，裁剪图片
            // These offsets center the square. A 400x300 bitmap with crop 200 starts at x=100,
            // y=50.
            int f = (w - crop) / 2;
            int t = (h - crop) / 2;
            try {
                mBitmap = Bitmap.createBitmap(mBitmap, f, t, crop, crop);

            } catch (Exception e) {
                // A failing createBitmap gives null, so loadThumbnail can pass null on to
                // shareImage().
                return null;
            }

        }
        return mBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 80 and returns the bytes. With isWeixin true, the
     * input bitmap is recycled after compressing, so the caller must not draw or reuse it
     * afterwards.
     */
    public byte[] compressToBytes(Bitmap bitmap, boolean isWeixin) {
        ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bmpStream);
        if (isWeixin) {
            bitmap.recycle();
        }
        byte[] bytes = bmpStream.toByteArray();
        try {
            bmpStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public void loadThumbnail(Uri uri) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        imageRequestBuilder.setProgressiveRenderingEnabled(false);
        // Asks the pipeline to decode the image at about 150 by 150 pixels.
        imageRequestBuilder.setResizeOptions(new ResizeOptions(150, 150));//缩放
        // The lookup stops at the disk cache. An image not already cached on the device is not
        // downloaded, the request ends with no bitmap, and the logo is shared instead.
        imageRequestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
        ImageRequest imageRequest = imageRequestBuilder.build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, BaseShareClient.this);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                shareImage(loadDefaultBitmap());
            }


            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    CloseableReference<CloseableImage> result = dataSource.getResult();
                    if (result != null) {
                        try {
                            Bitmap bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                            if (bitmap != null) {

                                int crop;
                                // crop is the shorter side. An 800x600 bitmap gives 600.
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    crop = bitmap.getHeight();
                                } else {
                                    crop = bitmap.getWidth();
                                }
                                Bitmap cropbitmap = cropCenter(bitmap, crop);
                                shareImage(cropbitmap);
                                return;
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            // The return sits inside the try, so shareImage() runs before this
                            // close releases the pipeline's reference.
                            result.close();
                        }
                    }
                }
                // no usable bitmap: fall back to the app logo
                shareImage(loadDefaultBitmap());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 10103 and 10104 reach onActivityResultData, and both go to the same
        // hook. Other codes are dropped.
        if (requestCode == 10103) {
            onActivityResultData(requestCode, resultCode, data);
        } else if (requestCode == 10104) {
            onActivityResultData(requestCode, resultCode, data);
        }
    }

    public abstract void onActivityResultData(int requestCode, int resultCode, Intent data);//返回处理

    /**
     * Returns this so the setter can be chained.
     */
    public BaseShareClient setShareListener(OnClientShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }
}
