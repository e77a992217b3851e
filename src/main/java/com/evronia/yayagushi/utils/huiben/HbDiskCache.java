/*
 * Stores and reads bitmap bytes in a DiskLruCache directory. The cache is opened afresh for each
 * operation and closed before returning, so no handle is held between calls. Each entry has one
 * value at index 0: writeEntry stores raw bytes, and readBitmap decodes them at half size.
 * Failures are printed and turned into null, false or no effect rather than thrown.
 */
package com.evronia.yayagushi.utils.huiben;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HbDiskCache {

    /**
     * On a miss, cache.get returns null, the getInputStream call then throws, and the catch turns
     * that into a null result. The finally block closes the snapshot, the stream and then the
     * cache.
     */
    public Bitmap readBitmap(File fileDir, String key) {
        InputStream inputStream = null;
        DiskLruCache cache = null;
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            cache = openCache(fileDir);
            snapshot = cache.get(key);
            inputStream = snapshot.getInputStream(0);
            bitmap = decodeBitmap(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (snapshot != null) {
                    snapshot.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (cache != null) {
                    cache.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public final Bitmap decodeSampled(InputStream inputStream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension: an 800×600 image decodes to 400×300, a quarter
        // of the pixels.
        options.inSampleSize = 2;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    /**
     * Any Exception from decoding is printed and turned into null.
     */
    public final Bitmap decodeBitmap(InputStream inputStream) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeSampled(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void remove(File fileDir, String key) {
        try {
            // A missing directory means there is nothing to remove. Returning here also keeps
            // openCache from creating the directory; hasEntry does the same.
            if (!fileDir.exists()) {
                return;
            }
            DiskLruCache cache = openCache(fileDir);
            try {
                cache.remove(key);
            } finally {
                cache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeEntry(File fileDir, String key, byte[] data) {
        OutputStream outputStream = null;
        DiskLruCache cache = null;
        try {
            cache = openCache(fileDir);
            // Writes the whole array as value 0 and commits it, on a cache opened just for this
            // call and closed in the finally block.
            DiskLruCache.Editor edit = cache.edit(key);
            outputStream = edit.newOutputStream(0);
            outputStream.write(data, 0, data.length);
            edit.commit();
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean hasEntry(File fileDir, String key) {
        boolean isExist = false;
        try {
            if (!fileDir.exists()) {
                return isExist;
            }
            DiskLruCache cache = openCache(fileDir);
            try {
                DiskLruCache.Snapshot snapshot = cache.get(key);
                // The snapshot is closed at once; only whether it existed is reported.
                isExist = snapshot != null;
                if (snapshot != null) {
                    snapshot.close();
                }
            } finally {
                cache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public final DiskLruCache openCache(final File fileDir) {
        DiskLruCache cache = null;
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // Uses app version 1 and one value per entry. The size cap is a quarter of the JVM's
            // current total heap, so it can differ between calls: for example, 64 MB of heap gives
            // 16 MB.
            cache = DiskLruCache.open(fileDir, 1, 1, Runtime.getRuntime().totalMemory() / 4);
        } catch (IOException e) {
            // On IOException, null is returned to the caller.
            e.printStackTrace();
        }
        return cache;
    }
}
