/*
 * Serves and stores JSON bodies through a CacheProcessor, steered by bit flags. Bit 0x1 answers
 * from the cache before any network call. Bit 0x10 falls back to an expiry-checked cache read when
 * the network body is empty, the call is not 200, or it fails. Bit 0x100 saves a 200 body, and
 * then 0x1000 or 0x10000 replaces the body with a cache read, without or with expiry. Responses
 * built from the cache are always 200 OK, HTTP/1.1, application/json.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.CacheProcessor;

public class CacheInterceptor implements Interceptor {
    public int flags;
    public CacheProcessor cacheProcessor;

    public CacheInterceptor(int flag, CacheProcessor cacheProcessor) {
        // flags starts at 0, so OR-ing just stores the argument. For example, 0x110 turns on both
        // fallback and saving.
        this.flags |= flag;
        this.cacheProcessor = cacheProcessor;
        // A null processor is only logged, and readCache then yields null.
        if (cacheProcessor == null) {
            Log.w(this.getClass().getCanonicalName(), "cacheProcessor not be null");
        }
    }

    public final String readCache(boolean useExpireTime) {
        return cacheProcessor != null ? cacheProcessor.getCache(useExpireTime) : null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response networkResponse, response = null;

        Request request = chain.request();
        String cache = null;
        if (cacheProcessor != null && (flags & 0x1) == 0x1) {
            cache = cacheProcessor.getCache(false);
        }
        // A null or empty cache string falls through to the network.
        if (!TextUtils.isEmpty(cache)) {
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            ResponseBody responseBody = ResponseBody.create(type, cache);
            Response.Builder builder = new Response.Builder().request(request).code(200).message("OK").protocol(Protocol.HTTP_1_1).body(responseBody);

            response = builder.build();
        } else {
            IOException exception = null;
            networkResponse = null;

            ResponseBody cacheBody = null;
            try {
                networkResponse = chain.proceed(request);
                // cacheBody is non-null only when proceed returned a response that has a body.
                Response res = networkResponse.newBuilder().build();
                cacheBody = res.body();
            } catch (IOException e) {
                exception = e;
            }
            response = networkResponse;
            // Only an HTTP 200 with a body is rewritten. Otherwise the network response is kept,
            // and it is null after an IOException, unless the fallback below supplies a cached
            // one.
            if (cacheBody != null && networkResponse.code() == 200) {
                MediaType contentType = cacheBody.contentType();
                String data = null;
                try {
                    // Reading consumes the network body, which is why a new body is built below.
                    data = networkResponse.body().string();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // With 0x10, an empty body is replaced by the expiry-checked cache read.
                if (TextUtils.isEmpty(data) || "".equals(data)) {
                    if(TextUtils.isEmpty(data)&& ((flags & 0x10) == 0x10) ) {
                        String localCache = readCache(true);
                        data = localCache;
                    }
                }
                else if ((flags & 0x100) == 0x100) {
                    // optInt returns 0 for a missing "status", so a body without that field is
                    // saved as well. A body that fails to parse is only printed.
                    try {
                        JSONObject object = new JSONObject(data);
                        int status = object.optInt("status");
                        if (status == 0) {
                            cacheProcessor.saveCache(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This swap runs whether or not the save above happened.
                    if ((flags & 0x1000) == 0x1000) {
                        data = readCache(false);
                    } else if ((flags & 0x10000) == 0x10000) {
                        data = readCache(true);
                    }
                }
                // Null data becomes an empty body. The original content type and headers are kept.
                ResponseBody newbody= ResponseBody.create(contentType, data==null?"":data);
                Headers headers = networkResponse.headers().newBuilder().build();
                response = networkResponse.newBuilder().headers(headers).body(newbody).build();
            }else{
                // This path also calls cacheProcessor directly, with no null check.
                if((flags & 0x10)==0x10){
                    String localCache= cacheProcessor.getCache(true);
                    if (!TextUtils.isEmpty(localCache)) {
                        MediaType type = MediaType.parse("application/json; charset=utf-8");
                        ResponseBody responseBody = ResponseBody.create(type, localCache);
                        Response.Builder builder = new Response.Builder().request(request).code(200).message("OK").protocol(Protocol.HTTP_1_1).body(responseBody);
                        response = builder.build();
                    }
                }
            }

            // A null response here means the network call threw and no cache covered it. The
            // original IOException is rethrown; otherwise a new IOException with a fixed message
            // is thrown.
            if (response == null) {
                if (exception == null) {
                    throw new IOException("访问服务器失败,页没有获取到缓存");
                } else {
                    throw exception;
                }
            }
        }
        return response;
    }
}
