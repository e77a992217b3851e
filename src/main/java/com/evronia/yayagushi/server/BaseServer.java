package com.evronia.yayagushi.server;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.ObservableEmitter;

import java.util.TreeMap;

import okhttp3.Interceptor;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;

public class BaseServer {
    /**
     * 初始化一个默认的请求参数
     * @return TreeMap
     */
    public TreeMap<String, String> newParams() {
        // A TreeMap keeps the parameters sorted by key, so they are added to the request in key
        // order.
        return new TreeMap<>();
    }

    /**
     * Both GET helpers build through here, so the synchronous and asynchronous calls handle
     * parameters the same way.
     */
    public RequestCall buildGetCall(String url, TreeMap<String, String> params) {
        return OkHttpUtils.get()
                .url(url)
                .params(params)
                .build();
    }

    /**
     * 发起同步GET请求
     *
     * @param url         请求地址
     * @param params      请求参数
     * @param interceptor 额外的拦截器，可为null
     * @return 响应内容
     */
    public <T> String executeGet(String url, TreeMap<String, String> params, Interceptor interceptor) {
        // This blocks until the response arrives and returns its body as a string.
        RequestCall requestBuilder = buildGetCall(url, params);
        if (interceptor != null) {
            requestBuilder.addInterceptor(interceptor);
        }

        return requestBuilder.execute();
    }

    /**
     * 发起异步GET请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 回调
     */
    public <T> void getAsync(String url, TreeMap<String, String> params,
                             SimpleCallBack<T> callBack) {
        getAsyncWithInterceptor(url, params, callBack, null);
    }

    /**
     * 发起异步GET请求
     *
     * @param url         请求地址
     * @param params      请求参数
     * @param callBack    回调
     * @param interceptor 额外的拦截器，可为null
     */
    public <T> void getAsyncWithInterceptor(String url, TreeMap<String, String> params,
                                            SimpleCallBack<T> callBack, Interceptor interceptor) {
        RequestCall requestBuilder = buildGetCall(url, params);
        if (interceptor != null) {
            requestBuilder.addInterceptor(interceptor);
        }

        requestBuilder.execute(callBack);
    }

    /**
     * onError is skipped once the emitter is disposed, so a late failure does not reach a
     * subscriber that has already gone.
     */
    public void emitError(ObservableEmitter<?> e, Throwable t) {
        if (!e.isDisposed()) {
            e.onError(t);
        }
    }

    /**
     * 发起异步POST请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 回调
     */
    public <T> void postAsync(String url, TreeMap<String, String> params,
                              SimpleCallBack<T> callBack) {
        // This is the same as postAsyncWithInterceptor with no extra interceptor.
        postAsyncWithInterceptor(url, params, callBack, null);
    }

    /**
     * 发起异步POST请求
     *
     * @param url         请求地址
     * @param params      请求参数
     * @param callBack    回调
     * @param interceptor 额外的拦截器，可为null
     */
    public <T> void postAsyncWithInterceptor(String url, TreeMap<String, String> params,
                                             SimpleCallBack<T> callBack, Interceptor interceptor) {
        RequestCall requestBuilder = OkHttpUtils.post()
                .url(url)
                .params(params)
                .build();
        if (interceptor != null) {
            requestBuilder.addInterceptor(interceptor);
        }

        requestBuilder.execute(callBack);
    }
}
