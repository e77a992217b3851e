/*
 * Uploads one event file. The file is read into JSON array bytes and posted as octet-stream
 * through a freshly built OkHttp client with the app's interceptors, one client per call. The
 * result is the server's "status" value, or 1 when the file is absent or empty, the HTTP call
 * fails, or anything throws.
 */
package com.evronia.yayagushi.statistics.customevent;

import ixrovik.dalsanex.netwrapper.interceptors.ApiHostInterceptor;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.statistics.apitrack.ApiRecordInterceptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.interceptors.DefaultHeaderInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.DefaultParamInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.ErrorCodeInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.ScVerifyInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.TokenParamInterceptor;
import ixrovik.dalsanex.netwrapper.interceptors.UnZipInterceptor;

public class CustomEventRecordUploadHelper {

    // application/octet-stream : binary data。用户上传时HTTP的Content-Type()
    public static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    /**
     * Returns null for an empty name, a missing file or empty content; a read error partway
     * through keeps whatever text was read before it.
     */
    public static byte[] readEventFile(String fullName) {
        byte[] postByte = null;
        if (!StringUtil.isEmptyOrNull(fullName)) {
            File file = new File(fullName);
            if (file.exists()) {
                StringBuilder sb = new StringBuilder();
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    String s;
                    // Lines are joined without newlines, so entries split across lines are glued
                    // back together.
                    while ((s = br.readLine()) != null) {
                        sb.append(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (sb.length() > 0) {
                    // This drops the trailing comma left by serializeEvent. Example:
                    // "{"a":1},{"b":2}," becomes "[{"a":1},{"b":2}]".
                    sb.deleteCharAt(sb.length() - 1);
                }
                String postParam = sb.toString();
                if (!StringUtil.isEmptyOrNull(postParam)) {
                    // getBytes() uses the platform default charset.
                    postByte = ("[" + postParam + "]").getBytes();
                }
            }
        }
        return postByte;
    }

    public static int uploadEventFile(String fullName) {
        // 1 stands for failure unless a "status" value is read from the reply.
        int result = 1;
        byte[] postBytes = readEventFile(fullName);
        if (postBytes != null) {
            // 可调节的请求队列。dispatcher:调度员，派遣人
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(20);// 最多并发请求数量
            dispatcher.setMaxRequestsPerHost(5);// 单台服务器最大并发数量
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ApiHostInterceptor())
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)// 链接超时：10秒
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)//读取超时：10秒
                    .connectionPool(new ConnectionPool(5, 1L, TimeUnit.MILLISECONDS))
                    .dispatcher(dispatcher)
                    .addInterceptor(new ErrorCodeInterceptor())
                    .addInterceptor(new DefaultHeaderInterceptor())
                    .addInterceptor(new TokenParamInterceptor())
                    .addInterceptor(new DefaultParamInterceptor())
                    .addInterceptor(new ApiRecordInterceptor())
                    .addInterceptor(new ScVerifyInterceptor())
                    .addInterceptor(new UnZipInterceptor()).build();
            Request request = new Request.Builder()
                    .addHeader("Content-Encoding", "gzip")
                    .url("https://api.storyapp.example/story/upload/event")
                    .post(RequestBody.create(octetStreamType, postBytes))
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx reply, an empty body or a null "status" leaves the result at 1; only a
                // returned 0 leads callers to delete the file.
                if (response.isSuccessful()) {
                    String info = response.body().string();
                    if (!StringUtil.isEmptyOrNull(info)) {
                        JSONObject jsonObject = new JSONObject(info);
                        if (!jsonObject.isNull("status")) {// 后台返回的是状态码
                            result = jsonObject.getInt("status");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
