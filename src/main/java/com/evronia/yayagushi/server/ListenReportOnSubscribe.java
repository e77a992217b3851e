/*
 * Wraps one GET of the listen report as an RxJava ObservableOnSubscribe. Each subscribe call
 * starts a request, and its callback turns the parsed DataResult into one item followed by
 * completion, or into an error.
 */
package com.evronia.yayagushi.server;

import com.google.gson.reflect.TypeToken;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.usercenter.ListenReportInfo;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;

/**
 * Fetches the listen report. There are no parameters and no cache interceptor, so each
 * subscription makes a fresh request. A failing status carries the status and message. A null
 * result or a transport failure gives a bare RxThrowableException.
 */
public final class ListenReportOnSubscribe implements ObservableOnSubscribe<ListenReportInfo> {

    @Override
    public void subscribe(final ObservableEmitter<ListenReportInfo> emitter) throws Exception {
        // The request runs asynchronously through OkHttpUtils, so subscribe returns before any
        // result arrives and the emitter is driven later from the callback.
        OkHttpUtils.get().url("https://api.kidstales.example/yystory/recentlisten/listenReport")
                .build()
                .execute(new SimpleCallBack<DataResult<ListenReportInfo>>(new TypeToken<DataResult<ListenReportInfo>>() {
                }) {
                    @Override
                    public void onResponse(DataResult<ListenReportInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                // Status 0 alone counts as success; null data ends as a
                                // NullPointerException error.
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                            } else if (!emitter.isDisposed()) {
                                // Errors are sent only while the subscriber is still attached;
                                // once it has disposed, the failure is dropped.
                                emitter.onError(new RxThrowableException(response.getStatus(), response.getMsg()));
                            }
                        } else if (!emitter.isDisposed()) {
                            emitter.onError(new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!emitter.isDisposed()) {
                            // A transport failure carries no status or message, so a subscriber
                            // sees status 0 and cannot tell it apart from a null response.
                            emitter.onError(new RxThrowableException());
                        }
                    }
                });
    }
}
