/*
 * Requests one page of the user's collection list, sending referId and size as query parameters
 * behind a cache interceptor. The DataResult reply becomes one item followed by completion, or an
 * RxThrowableException. The emitter is driven from the asynchronous callback after subscribe has
 * returned.
 */
package com.evronia.yayagushi.server;

import com.google.gson.reflect.TypeToken;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.usercenter.UserCollectInfo;
import com.evronia.yayagushi.server.cache.JsonCacheProcessor;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.HttpUrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.TreeMap;

import okhttp3.Call;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;
import ixrovik.dalsanex.netwrapper.interceptors.CacheInterceptor;

/**
 * Subscribe logic for one page of the user's collection list. The three public fields must be set
 * before subscribing. They are read again on every subscription, so a change between subscriptions
 * alters both the next request and its cache key.
 */
public final class UserCollectListOnSubscribe implements ObservableOnSubscribe<UserCollectInfo> {
    /**
     * Query value for referId; it is put into the parameter map unchanged, even when null.
     */
    public String referId;
    /**
     * Page size, sent as its decimal string, so 20 is sent as "20".
     */
    public int size;
    /**
     * Passed to CacheInterceptor as the lifetime of the cached reply for this page.
     */
    public int cacheTime;

    @Override
    public void subscribe(final ObservableEmitter<UserCollectInfo> emitter) throws Exception {
        String url = "https://api.kidstales.example/yystory/collection/collectionList";
        // A TreeMap keeps its keys sorted, so referId always comes before size; the cache key
        // built from the same map is therefore the same for equal values.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("referId", this.referId);
        params.put("size", String.valueOf(this.size));
        // The cache key covers the url, referId and size, so each page is cached separately for
        // cacheTime.
        OkHttpUtils.get().url(url).params(params)
                .build()
                .addInterceptor(new CacheInterceptor(this.cacheTime, new JsonCacheProcessor(HttpUrlUtil.getEncodedPathWithQuery(url, params))))
                .execute(new SimpleCallBack<DataResult<UserCollectInfo>>(new TypeToken<DataResult<UserCollectInfo>>() {
                }) {
                    @Override
                    public void onResponse(DataResult<UserCollectInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                // Status 0 with null data ends as a NullPointerException error, as
                                // RxJava 2 forbids null items.
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else if (!emitter.isDisposed()) {
                                // A non-zero status becomes an error carrying that status and
                                // message; a reply with status 5 gives getStatus() 5 to the
                                // subscriber.
                                emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                            }
                        } else if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            // A transport failure gives an error with status 0 and no message, the
                            // same as a null response, and it is sent only while the subscriber is
                            // attached.
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
    }
}
