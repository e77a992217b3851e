/*
 * An OkHttp interceptor that times each call and, for URLs it tracks, records the elapsed time,
 * the HTTP code and a numeric "status" field from a JSON body with StatisticsManager. To get that
 * field, the body of a textual 200 reply is read into a string, unpacked from gzip first when the
 * headers call for it. The response is then rebuilt from that string before it is returned. Read
 * and parse failures are printed and never stop the response from reaching the caller.
 */
package com.evronia.yayagushi.statistics.apitrack;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evronia.lib.common.utils.HashUtils;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.statistics.StatisticsManager;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRecordInterceptor implements Interceptor {

    @NonNull
    public final String getRequestHash(Request request) {
        // The key comes from StatisticsManager.getApiData for the full URL. A hash is returned
        // only when that key is non-empty and hasApiTrack reports false for it; otherwise the
        // empty string is returned, which intercept takes to mean "do not record".
        String apiUrl = StatisticsManager.getInstance().getApiData(request.url().toString());
        if (!StringUtil.isEmptyOrNull(apiUrl) && !StatisticsManager.getInstance().hasApiTrack(apiUrl)) {
            return HashUtils.computeKey(apiUrl);
        }
        return "";
    }

    public final String readResponseBody(Response resp) {
        String content = null;
        try {
            String contentEncoding = resp.header("Content-Encoding");
            String tmpContent;
            // A Content-Encoding that mentions gzip sends the body through GzipSource; any other
            // encoding, or none, is read as-is.
            if ((TextUtils.isEmpty(contentEncoding) || !contentEncoding.contains("gzip"))
                    && !"gzip".equalsIgnoreCase(contentEncoding)) {
                tmpContent = resp.body().string();
            } else {
                GzipSource responseBody = new GzipSource(resp.body().source());
                // The decompressed text is neither gzip nor the advertised length, so both headers
                // are dropped and the length is passed as -1 (unknown).
                Headers strippedHeaders = resp.headers().newBuilder()
                        .removeAll("Content-Encoding")
                        .removeAll("Content-Length").build();
                Response tmpResp = resp.newBuilder()
                        .headers(strippedHeaders)
                        .body(new RealResponseBody(strippedHeaders.get("Content-Type"), -1L, Okio.buffer(responseBody)))
                        .build();
                tmpContent = tmpResp.body().string();
            }
            content = tmpContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 判断body类型
     */
    public final boolean isTextualType(MediaType mediaType) {

        // For example, text/plain matches on its type, application/json matches on its subtype,
        // and application/octet-stream returns false.
        if (mediaType.type() != null && TextUtils.equals(mediaType.type(), "text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if ("json".equals(mediaType.subtype()) || "xml".equals(mediaType.subtype()) ||
                    "html".equals(mediaType.subtype()) || "webviewhtml".equals(mediaType.subtype())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 替换Response的body内容
     */
    public final Response replaceResponseBody(Response response, String newBody) {

        try {
            Response finalResponse = response.newBuilder().build();
            ResponseBody responseBody = finalResponse.body();
            MediaType mediaType = null;
            if (responseBody != null) {
                mediaType = responseBody.contentType();
                // The body is swapped only for textual types with a non-null replacement; every
                // other case, and any exception, returns the original response.
                if (mediaType != null && isTextualType(mediaType)) {
                    if (newBody != null) {
                        ResponseBody body = ResponseBody.create(mediaType, newBody);
                        // The new body is plain text, so a leftover gzip encoding header would
                        // mislead later readers.
                        Headers strippedHeaders = finalResponse.headers().newBuilder()
                                .removeAll("Content-Encoding")
                                .build();
                        return finalResponse.newBuilder().headers(strippedHeaders).body(body).build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response proceed = chain.proceed(request);
        // Elapsed milliseconds, narrowed to int, covering everything after this interceptor,
        // including the network.
        int speed = (int) (System.currentTimeMillis() - start);
        int httpCode = proceed.code();
        String hashKey = getRequestHash(request);
        String originBody = null;
        int bizCode = 0;
        try {
            MediaType mediaType = proceed.body() != null ? proceed.body().contentType() : null;
            // bizCode stays 0 for non-200 codes, for non-textual or missing bodies, and for empty
            // text.
            if (httpCode == 200 && mediaType != null && isTextualType(mediaType)) {
                originBody = readResponseBody(proceed);
                if (!TextUtils.isEmpty(originBody)) {
                    JSONObject object = new JSONObject(originBody);
                    // getInt throws when "status" is missing or not numeric, and the catch then
                    // also skips the recordApi call below.
                    bizCode = object.getInt("status");
                }
            }
            if (!TextUtils.isEmpty(hashKey)) {
                // The "q" query parameter is null when the URL does not have one.
                StatisticsManager.getInstance().recordApi(hashKey, request.url().queryParameter("q"), request.url().host(), start, speed, httpCode, bizCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For textual 200 replies the body was already consumed at the read above, so the response is
        // rebuilt from the text.
        return replaceResponseBody(proceed, originBody);
    }
}
