/*
 * Decodes an EncodedImage into a Bitmap that reuses memory from a BitmapPool, can crop to a
 * region, and can read only a prefix of the encoded bytes. Each public entry first runs a
 * bounds-only pass to build BitmapFactory.Options, then passes a stream to the protected decoder,
 * which borrows a pooled target bitmap and a scratch buffer from the shared buffer pool. If
 * decoding throws a runtime error and the requested config was not ARGB_8888, the whole image is
 * decoded again in ARGB_8888. The returned reference gives the bitmap back to the pool on close,
 * except on the fallback path, which wraps a fresh unpooled bitmap.
 */
package com.facebook.imagepipeline.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.core.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.VisibleForTesting;
import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@TargetApi(21)
public class ArtDecoder implements PlatformDecoder {
    /**
     * Tag class for the log message written when region decoding falls back to a full decode.
     */
    private static final Class<?> b = ArtDecoder.class;
    // JPEG end-of-image marker, appended to incomplete JPEG streams
    private static final byte[] d = new byte[]{-1, -39};
    /**
     * Supplies the reusable target bitmap, and takes it back when decoding fails or when the
     * returned reference is closed.
     */
    private final BitmapPool c;
    /**
     * Scratch buffers for BitmapFactory temp storage, shared across threads through a synchronized
     * pool, so each decode acquires one and must release it.
     */
    @VisibleForTesting
    final Pools.SynchronizedPool<ByteBuffer> a;

    public ArtDecoder(BitmapPool bitmapPool, int maxNumThreads, Pools.SynchronizedPool decodeBuffers) {
        this.c = bitmapPool;
        this.a = decodeBuffers;

        // Pre-fills the pool with one 16384-byte buffer per expected decoder thread, so concurrent
        // decodes normally find a buffer without allocating.
        for (int i = 0; i < maxNumThreads; ++i) {
            this.a.release(ByteBuffer.allocate(16384));
        }

    }

    /**
     * Decodes the full encoded stream; the retry asks for ARGB_8888, so retryOnFail is false
     * inside it and the recursion stops after one level.
     */
    @Override
    public CloseableReference<Bitmap> a(EncodedImage encodedImage, Bitmap.Config bitmapConfig, @Nullable Rect regionToBeDecoded) {
        BitmapFactory.Options options = a(encodedImage, bitmapConfig);
        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;

        try {
            return this.a(encodedImage.getInputStream(), options, regionToBeDecoded);
        } catch (RuntimeException e) {
            if (retryOnFail) {
                return this.a(encodedImage, Bitmap.Config.ARGB_8888, regionToBeDecoded);
            } else {
                throw e;
            }
        }
    }

    /**
     * Decodes only the first length bytes, and isCompleteAt is checked against that same length.
     * For example, a 10000-byte image with length 6000 is read for 6000 bytes; if that prefix is
     * not a complete image, the end marker is appended so the decoder sees a terminated stream.
     */
    @Override
    public CloseableReference<Bitmap> a(EncodedImage encodedImage, Bitmap.Config bitmapConfig, @Nullable Rect regionToBeDecoded, int length) {
        boolean isJpegComplete = encodedImage.isCompleteAt(length);
        BitmapFactory.Options options = a(encodedImage, bitmapConfig);
        InputStream bitmapStream = encodedImage.getInputStream();
        Preconditions.checkNotNull(bitmapStream);
        if (encodedImage.getSize() > length) {
            bitmapStream = new LimitedInputStream(bitmapStream, length);
        }

        if (!isJpegComplete) {
            bitmapStream = new TailAppendingInputStream(bitmapStream, d);
        }

        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;

        try {
            return this.a(bitmapStream, options, regionToBeDecoded);
        } catch (RuntimeException e) {
            // The retry calls the full-stream overload, so it decodes all of the encoded bytes
            // rather than only the first length bytes.
            if (retryOnFail) {
                return this.a(encodedImage, Bitmap.Config.ARGB_8888, regionToBeDecoded);
            } else {
                throw e;
            }
        }
    }

    /**
     * Sizes the pooled bitmap for the output: a 200x100 region requests space for 200x100 pixels,
     * and without a region the bounds from the options pass are used, which already reflect
     * inSampleSize.
     */
    protected CloseableReference<Bitmap> a(InputStream inputStream, BitmapFactory.Options options, @Nullable Rect regionToBeDecoded) {
        Preconditions.checkNotNull(inputStream);
        int width = options.outWidth;
        int height = options.outHeight;
        if (regionToBeDecoded != null) {
            width = regionToBeDecoded.width();
            height = regionToBeDecoded.height();
        }

        int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(width, height, options.inPreferredConfig);
        Bitmap bitmap = (Bitmap) this.c.get(sizeInBytes);
        if (bitmap == null) {
            throw new NullPointerException("BitmapPool.get returned null");
        } else {
            // Setting inBitmap makes BitmapFactory decode into the pooled bitmap instead of
            // allocating a new one.
            options.inBitmap = bitmap;
            ByteBuffer decodeBuffer = this.a.acquire();
            // When more decodes run at once than the pool holds buffers, a new buffer is
            // allocated; it is still handed to the pool in finally.
            if (decodeBuffer == null) {
                decodeBuffer = ByteBuffer.allocate(16384);
            }

            Bitmap decodedBitmap;
            try {
                options.inTempStorage = decodeBuffer.array();
                decodedBitmap = null;
                if (regionToBeDecoded != null) {
                    BitmapRegionDecoder decoder = null;

                    try {
                        // The pooled bitmap may be larger than needed, so it is reshaped to the
                        // region's exact dimensions and config before decodeRegion reuses it.
                        bitmap.reconfigure(width, height, options.inPreferredConfig);
                        decoder = BitmapRegionDecoder.newInstance(inputStream, true);
                        decodedBitmap = decoder.decodeRegion(regionToBeDecoded, options);
                    } catch (IOException e) {
                        // falls back to decoding the whole stream below
                        FLog.d(b, "Could not decode region %s, decoding full bitmap instead.", regionToBeDecoded);
                    } finally {
                        // The region decoder holds native resources, so it is recycled whether
                        // decodeRegion succeeded or threw.
                        if (decoder != null) {
                            decoder.recycle();
                        }

                    }
                }

                // Reached with no region, or after the region decoder failed with IOException; in
                // both cases the whole stream is decoded.
                if (decodedBitmap == null) {
                    decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                }
            } catch (IllegalArgumentException e) {
                // The pooled bitmap could not be used for this decode, so it goes back to the pool
                // and the stream is rewound for a decode into a newly allocated bitmap. If
                // rewinding fails or that decode returns null, the original exception is rethrown.
                this.c.release(bitmap);

                // retry without the pooled bitmap
                try {
                    inputStream.reset();
                    Bitmap decodedBitmap2 = BitmapFactory.decodeStream(inputStream);
                    if (decodedBitmap2 != null) {
                        // This bitmap did not come from the pool, so SimpleBitmapReleaser frees it
                        // instead of c.
                        CloseableReference reference = CloseableReference.of(decodedBitmap2, SimpleBitmapReleaser.getInstance());
                        return reference;
                    }
                } catch (IOException resetError) {
                    throw e;
                }

                throw e;
            } catch (RuntimeException e) {
                // Any other runtime failure returns the pooled bitmap before propagating, so the
                // pool does not lose it.
                this.c.release(bitmap);
                throw e;
            } finally {
                // Returns the scratch buffer on every path, including the early return from the
                // fallback decode.
                this.a.release(decodeBuffer);
            }

            // A decode into inBitmap should return that same object; a different bitmap means
            // reuse did not happen, so both are discarded rather than routing an unpooled bitmap
            // to the pool's releaser.
            if (bitmap != decodedBitmap) {
                this.c.release(bitmap);
                decodedBitmap.recycle();
                throw new IllegalStateException();
            } else {
                return CloseableReference.of(bitmap, this.c);
            }
        }
    }

    /**
     * Reads only the header (inJustDecodeBounds) at the image's sample size to fill outWidth and
     * outHeight; -1 in either means the header could not be read, which is reported as
     * IllegalArgumentException. Otherwise the same options are switched to a full mutable decode
     * in the requested config, because inBitmap reuse needs a mutable bitmap.
     */
    private static BitmapFactory.Options a(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = encodedImage.getSampleSize();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(encodedImage.getInputStream(), null, decodeOptions);
        if (decodeOptions.outWidth != -1 && decodeOptions.outHeight != -1) {
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inDither = true;
            decodeOptions.inPreferredConfig = bitmapConfig;
            decodeOptions.inMutable = true;
            return decodeOptions;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
