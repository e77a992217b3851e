/*
 * Builds a copy of the request whose URL carries the common parameters from addCommonParams in its
 * query string. The method, headers and body are taken unchanged from the original.
 */
package com.evronia.yayagushi.statistics.apitrack;

import okhttp3.HttpUrl;
import okhttp3.Request;

import ixrovik.dalsanex.netwrapper.InfoGetter;
import ixrovik.dalsanex.netwrapper.interceptors.DefaultParamInterceptor;

/**
 * 用于跟踪api调用情况的拦截器
 */
public class TrackParamInterceptor extends DefaultParamInterceptor {

    @Override
    public Request addPostParams(Request original, InfoGetter infoGetter) {
        HttpUrl.Builder newUrl = addCommonParams(infoGetter, original.url());
        return original.newBuilder().url(newUrl.build()).build();
    }
}
