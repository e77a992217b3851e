/*
 * Fetches remote files over HTTP and stores them either as a plain file on disk or as an entry in
 * the picture-book disk cache, and builds the per-book directory paths and encoded keys that go
 * with them. downloadFile streams through OkHttp into a file and keeps it only when the byte count
 * matches the Content-Length header. downloadToCache reads the whole body into memory through
 * HttpURLConnection and writes it to HbCacheUtil's disk cache under md5 of the file id.
 * isCoverCached looks for that same key under getCoverDir, so both sides depend on the
 * md5(String.valueOf(fileId)) scheme.
 */
package com.evronia.yayagushi.utils.huiben;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.download.function.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HbDownloadHelper {
    /**
     * Only the 2xx range counts: 200 and 204 pass, while 304 and 404 fail.
     */
    public static boolean isSuccessCode(int statusCode) {
        // 状态码 >= 200 且 < 300 视为请求成功
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Returns true only when the bytes written equal the Content-Length header, compared as
     * decimal strings. A non-2xx response leaves the count at 0 against the header value "", and a
     * missing header gives null, so both cases return false.
     */
    public static boolean downloadFile(String url, String filePath, String filename) {
        InputStream in = null;
        FileOutputStream out = null;
        // 下载的文件
        File file = null;
        long downloadLength = 0;
        String contentLength = "";
        try {
            Request request = new Request.Builder().get().url(url).build();
            // A new client is built on every call, with 10 s connect and read timeouts and a pool
            // that keeps idle connections for 1 ms.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))
                    .build();
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // 1. 创建目标文件
                file = FileUtil.createFile(filePath, filename);
                in = response.body().byteStream();
                // 2. 开始下载，计算下载的大小
                contentLength = response.header("Content-Length");
                byte[] buffer = new byte[4096];
                int len = 0;
                out = new FileOutputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloadLength += len;
                }
                out.flush();
            }
            // The finally block still runs after this return, so on a length mismatch the partial
            // file is deleted before false reaches the caller.
            return String.valueOf(downloadLength).equals(contentLength);
        } catch (Exception e) {
            e.printStackTrace();
            // 下载遇到异常错误
        } finally {
            DownloadUtils.closeQuietly(in);
            DownloadUtils.closeQuietly(out);
            // 下载不完整，删除已经下载的文件
            if (!String.valueOf(downloadLength).equals(contentLength) && file != null && file.exists()) {
                FileUtil.deleteFile(file);
            }
        }
        return String.valueOf(downloadLength).equals(contentLength);
    }

    /**
     * Returns true once the whole body is in the disk cache. A non-2xx status returns false, and
     * any exception is printed and also ends in false.
     */
    public static boolean downloadToCache(String imgUrl, String suffix, long fileId, OnDownloadingCallback callbacks) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (isSuccessCode(conn.getResponseCode())) {
                // 文件大小
                int contentLength = conn.getContentLength();
                in = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int len;
                byte[] result = null;
                while ((len = in.read(buffer)) != -1) {
                    // Each chunk allocates a new array of the old length plus len and copies both
                    // parts in, so the full body is held in memory; for example, reads of 4096
                    // then 100 bytes give arrays of 4096 then 4196.
                    byte[] content = new byte[result == null ? len : len + result.length];
                    if (result != null) {
                        System.arraycopy(result, 0, content, 0, result.length);
                        System.arraycopy(buffer, 0, content, result.length, len);
                    } else {
                        // 拷贝读取到的数据
                        System.arraycopy(buffer, 0, content, 0, len);
                    }
                    if (callbacks != null) {
                        // curr is the size of this chunk, not the running total, and total is -1
                        // when the server sends no length.
                        callbacks.onProgress(len, contentLength);
                    }
                    result = content;
                }
                // 写入缓存文件
                File f = FileUtil.createDir(suffix);
                // The entry is keyed by md5 of the decimal file id, so fileId 7 is stored under
                // md5("7").
                HbCacheUtil.getInstance().getDiskCache().writeEntry(f, HbUtils.md5(String.valueOf(fileId)), result);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // 下载遇到异常错误
        } finally {
            DownloadUtils.closeQuietly(in);
            DownloadUtils.closeQuietly(out);
        }
        return false;
    }

    public interface OnDownloadingCallback {
        void onProgress(int curr, int total);
    }

    public static boolean isCoverCached(long id, long fileId) {
        String dir = getCoverDir(id);
        File f = new File(dir);
        return HbCacheUtil.getInstance().getDiskCache().hasEntry(f, HbUtils.md5(String.valueOf(fileId)));
    }

    public static String getCoverDir(long id) {
        // For id 12 this yields pictureDir/12/cover/ with a trailing separator, whereas getBookDir
        // below has no trailing separator.
        return Cfg.pictureDir + File.separator + id + File.separator + "cover" + File.separator;
    }

    public static String getAudioDir(long id) {
        return Cfg.pictureDir + File.separator + id + File.separator + "audio" + File.separator;
    }

    public static String getBookDir(long id) {
        return Cfg.pictureDir + File.separator + id;
    }

    public static String encryptId(long id) {
        return EncryptUtils.encodeValue(String.valueOf(id));
    }

    public static String getEncryptedKey(long id) {
        return EncryptUtils.encodeValue("en_" + id);
    }
}
