/*
 * Downloads single files over HTTP with one shared OkHttpClient and writes each to a cache path
 * built from an item id and an encoded update time. getInstance lazily creates the single
 * instance, and its constructor also installs the client into OkHttpUtils. downloadFile enqueues
 * the request asynchronously. The callback then creates the item folder, streams the body to disk
 * in 2 KB chunks, and deletes the partial file when writing fails. Outcomes are only logged and
 * never reported back to the caller.
 */
package com.evronia.yayagushi.utils;

import android.util.Log;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * okHttpClient 是单例
     */
    public final OkHttpClient httpClient;
    /**
     * 单例
     */
    public static DownloadUtil instance;

    /**
     * getInstance 单例
     */
    public static DownloadUtil getInstance() {
        // Checks once without the lock and again inside it, so concurrent first callers construct
        // at most one instance.
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 下载监听
     */
    public interface OnDownloadListener {

    }

    /**
     * OkHttpClient是线程安全的，单例并且设置参数
     */
    public DownloadUtil() {
        // Calls enqueued beyond the request limits wait until a slot frees. Connect and read time
        // out after 10 seconds each. The pool holds up to 5 idle connections with a keep-alive of
        // 1 millisecond.
        Dispatcher dispatcher = new Dispatcher();
        // 总请求数
        dispatcher.setMaxRequests(20);
        // 每个主机的最大请求数
        dispatcher.setMaxRequestsPerHost(5);

        // 相关时间配置
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))
                .dispatcher(dispatcher)
                .build();

        // Registers this same client globally with OkHttpUtils, so constructing another
        // DownloadUtil replaces that library's client.
        OkHttpUtils.initClient(httpClient);
    }

    /**
     * @param url        下载链接
     * @param dir        存放目录
     * @param itemId     条目 id
     * @param updateTime 更新时间
     */
    public void downloadFile(final String url, final String dir, final long itemId, final long updateTime) {

        // Request.Builder.url throws IllegalArgumentException on the calling thread for a URL it
        // cannot parse as HTTP or HTTPS.
        Request request = new Request.Builder().url(url).build();
        final Call call = httpClient.newCall(request);
        // OkHttp runs the callback on one of its worker threads, so the file writing below happens
        // off the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                LogUtil.log(Log.ERROR,"jordanlee.onFailure","下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 创建文件
                createDirectory(dir, itemId);
                // The item folder has already been created at this point. A non-2xx status only
                // closes the body and returns, without creating the target file.
                try {
                    if (!response.isSuccessful()) {
                        LogUtil.log(Log.ERROR,"jordanlee.onResponse","下载失败: " + response.code());
                        response.body().close();
                        return;
                    }
                    is = response.body().byteStream();
                    response.body().contentLength();
                    // The target is getCachePath, under Cfg.preDownloadDir rather than the dir
                    // argument, and any existing file there is overwritten.
                    File file = new File(getCachePath(itemId, updateTime));
                    fos = new FileOutputStream(file);
                    // Copies until read returns -1, writing exactly len bytes per pass and at most
                    // 2048.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 下载完成
                } catch (Exception e) {
                    LogUtil.log(Log.ERROR,"jordanlee.onResponse","下载失败: " + e);
                    // A non-null fos means the target file was opened and may hold partial data,
                    // so it is deleted. A failure before opening leaves nothing to remove.
                    if (fos != null) {
                        new File(getCachePath(itemId, updateTime)).delete();
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //返回下载路径
    public String getCachePath(long itemId,long updateTime){
        // Example: itemId 42 gives preDownloadDir followed by "42", a separator, and the encoded
        // updateTime. No separator is inserted before the id, so preDownloadDir has to end with
        // one.
        return Cfg.preDownloadDir + itemId + File.separator + EncryptUtils.encodeValue(String.valueOf(updateTime));
    }


    public final void createDirectory(String dir, long itemId) throws IOException {
        // Builds dir/itemId. mkdirs returns false also when the folder already exists, and in that
        // case createNewFile just returns false because something already sits at the path.
        File albumDir = new File(dir + "/" + itemId);
        if (!albumDir.mkdirs()) {
            albumDir.createNewFile();
        }
    }


}
