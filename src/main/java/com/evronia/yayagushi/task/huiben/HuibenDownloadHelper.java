/*
 * Builds per-book storage paths under Cfg.pictureDir and downloads cover images and audio files
 * into them. Covers are fetched with HttpURLConnection, held fully in memory, checked against the
 * Content-Length, decoded to a Bitmap and re-encoded as JPEG. Audio is streamed with OkHttp
 * straight to disk and kept only when the copied byte count matches the Content-Length header.
 * getBookDir feeds getCoverDir and getAudioDir, and callers pair those with getCoverFileName or
 * getAudioFileName before passing dir and name to the download methods, which catch their
 * exceptions and report failure as false.
 */
package com.evronia.yayagushi.task.huiben;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.function.DownloadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HuibenDownloadHelper {

    private static boolean isSuccessCode(int code) {
        // Accepts the whole 2xx range, so 200 and 204 pass while 199 and 300 fail.
        return code >= 200 && code < 300;
    }

    /**
     * Each book gets its own folder under Cfg.pictureDir, named by its id. For example, bid 42
     * gives pictureDir/42.
     */
    public static String getBookDir(long bid) {
        String dataDir = Cfg.pictureDir;
        return dataDir + File.separator + bid;
    }

    public static String getCoverDir(long bid) {
        // Ends with a separator so a file name can be appended directly; bid 42 gives
        // pictureDir/42/cover/.
        return getBookDir(bid) + File.separator + "cover" + File.separator;
    }

    public static String getCoverFileName(long id) {
        return id + ".jpg";
    }

    public static boolean isCoverExists(long bid, long pictureId) {
        String dir = getCoverDir(bid);
        String fileName = getCoverFileName(pictureId);
        // Relies on getCoverDir ending with a separator: bid 42 and picture 7 check
        // pictureDir/42/cover/7.jpg.
        File file = new File(dir + fileName);
        return file.exists();
    }

    public static boolean downloadCover(String url, String dir, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // Only the connect timeout is set; reading uses the connection's default read timeout.
            conn.setConnectTimeout(30000);
            int responseCode = conn.getResponseCode();
            if (isSuccessCode(responseCode)) {
                InputStream inputStream = conn.getInputStream();
                // getContentLength is -1 when the server sends no length, which the size check
                // below then treats as a failed download.
                int size = conn.getContentLength();

                in = inputStream;
                byte[] model = readStream(inputStream);
                // A length mismatch returns before any file is created, so nothing is written to
                // disk for a short body.
                if(size != model.length) {
                    return false;
                }

                // Re-compressing at quality 100 makes the saved file JPEG whatever the source
                // format was; bytes that cannot be decoded give null and no file.
                Bitmap bmp = BitmapFactory.decodeByteArray(model, 0, model.length);
                if (bmp != null) {
                    File coverFile = FileUtil.createFile(dir, fileName);
                    out = new FileOutputStream(coverFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every return path, including the early returns inside the try block.
            DownloadUtils.closeQuietly(in);
            DownloadUtils.closeQuietly(out);
        }
        return true;
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Reads at most 100 bytes per call even though the buffer holds 1024; the loop ends when
        // read returns -1 at end of stream, or 0.
        while ((len = inputStream.read(buffer, 0, 100)) > 0) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        return data;
    }

    public static String getAudioDir(long bid) {
        // Same layout as the cover folder: bid 42 gives pictureDir/42/audio/.
        return getBookDir(bid) + File.separator + "audio" + File.separator;
    }

    public static String getAudioFileName(long id) {
        return id + ".mp3";
    }

    public static boolean downloadAudio(String url, String dir, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        // Compared as a string with the copied byte count: a missing header makes realSize null
        // and a non-2xx response leaves it empty, so both end in false.
        String realSize = "";
        long result = 0;
        File file=null;
        try {
            Request request = new Request.Builder ()
                    .get ()
                    .url (url)
                    .build ();
            OkHttpClient okHttpClient=new OkHttpClient ();
            Response response=okHttpClient.newCall (request).execute ();
            // A non-2xx response skips the body, leaving result 0 and no file, so the method
            // returns false.
            if(response!=null&&response.isSuccessful()){


                file = FileUtil.createFile(dir,fileName);


                in=response.body ().byteStream ();
                realSize=response.header ("Content-Length");

                byte bytes[] = new byte[1024 * 4];

                out = new FileOutputStream(file);

                int c;
                while ((c = in.read(bytes)) != -1) {
                    out.write(bytes, 0, c);
                    result += c;
                }
                out.flush();

            }

        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            DownloadUtils.closeQuietly(in);
            DownloadUtils.closeQuietly(out);
            // an incomplete file is removed, also when an error is thrown
            if (!String.valueOf(result).equals(realSize)) {
                if (null != file && file.exists()) {
                    FileUtil.deleteFile(file);
                }
            }
        }

        // For example, a header of 5000 with 5000 bytes copied gives true, while 4096 bytes copied
        // deletes the file and returns false.
        return String.valueOf(result).equals(realSize);
    }
}
