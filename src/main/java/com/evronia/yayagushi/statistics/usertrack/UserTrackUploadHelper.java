/*
 * Uploads one track file by reading it as text, gzipping the bytes in memory and posting them
 * through a newly built OkHttp client, then turning the JSON status into the return code.
 * readFileBytes feeds gzip, and a null from either stops uploadTrackFile before any network call.
 * Every call builds its own client, dispatcher and pool, and runs the request synchronously on the
 * calling thread.
 */
package com.evronia.yayagushi.statistics.usertrack;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.statistics.apitrack.ApiRecordInterceptor;
import com.evronia.yayagushi.statistics.apitrack.TrackParamInterceptor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.interceptors.DefaultHeaderInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.ErrorCodeInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.ScVerifyInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.TokenParamInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.UnZipInterceptor;

public class UserTrackUploadHelper {

    public static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    public static byte[] gzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(bytes);
            gzip.flush();
            // Closing finishes the gzip stream and writes its trailer, so bos must be read after
            // this; the second close in finally has no further effect.
            gzip.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Returns null only for an empty path or a missing file; a read error after opening returns
     * whatever lines were already read. readLine drops line breaks, so lines are joined end to
     * end, and getBytes uses the platform default charset.
     */
    public static byte[] readFileBytes(String filePath) {
        if (StringUtil.isEmptyOrNull(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String buffer;
            while ((buffer = reader.readLine()) != null) {
                sb.append(buffer);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        return sb.toString().getBytes();
    }

    /**
     * Returns the server's status, or 1 for a missing file, a gzip failure, an HTTP error, an
     * empty body, an absent status or any exception; onRelease treats only 0 as success. uid is
     * sent as the type query parameter.
     */
    public static int uploadTrackFile(String uid, String filePath) {
        String url = "https://api.storyapp.example/story/upload/roadmap?type=" + uid + "&isGzip=1";

        byte[] bytes = readFileBytes(filePath);
        bytes = gzip(bytes);
        if (bytes == null) {
            return 1;
        }

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(20);
        dispatcher.setMaxRequestsPerHost(5);

        // OkHttp runs application interceptors in the order added, ApiHostInterceptor first and
        // UnZipInterceptor last; the pool keeps idle connections for only 1 ms.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ApiHostInterceptor())
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))
                .dispatcher(dispatcher)
                .addInterceptor(new ErrorCodeInterceptor())
                .addInterceptor(new DefaultHeaderInterceptor()) // 添加默认Header
                .addInterceptor(new TokenParamInterceptor())    // 添加Token
                .addInterceptor(new TrackParamInterceptor())
                .addInterceptor(new ApiRecordInterceptor())
                .addInterceptor(new ScVerifyInterceptor())
                .addInterceptor(new UnZipInterceptor())
                .build();

        // Content-Encoding gzip declares the octet-stream body as compressed, in line with
        // isGzip=1 in the URL.
        final Request request = new Request.Builder()
                .addHeader("Content-Encoding", "gzip")
                .url(url)
                .post(RequestBody.create(octetStreamType, bytes))
                .build();

        try {
            // Blocks until a response arrives or the 10 s connect or read timeout fires; a timeout
            // lands in the catch and yields 1.
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                return 1;
            }

            String json = response.body().string();
            if (StringUtil.isEmptyOrNull(json)) {
                return 1;
            }

            JSONObject jsonObject = new JSONObject(json);
            // isNull is true for both a missing key and a JSON null, so either case falls through
            // to return 1.
            if (!jsonObject.isNull("status")) {
                return jsonObject.getInt("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
}
