/*
 * Builds a GET request with OkHttpUtils so OkHttp's URL handling encodes the URL. Returns the
 * encoded path, with the encoded query appended when params are given.
 */
package com.evronia.yayagushi.utils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.TreeMap;

import okhttp3.Request;

public class HttpUrlUtil {

    /**
     * 得到 Url 中的 path+?+query
     */
    public static String getEncodedPath(String url) {
        return getEncodedPathWithQuery(url, null);
    }

    public static String getEncodedPathWithQuery(String url, TreeMap<String, String> params) {
        Request request = OkHttpUtils.get().url(url).params(params).build().generateRequest();
        if (params == null || params.isEmpty()) {
            return request.url().encodedPath();
        }
        return request.url().encodedPath() + "?" + request.url().encodedQuery();
    }
}
