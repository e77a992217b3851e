/*
 * Receives one page of list results from an RxJava stream and hands them to a
 * SimpleRecyclerCallback, choosing the load-more or the page callback from flags set before
 * subscribing.
 */
package com.evronia.yayagushi.base.simple;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SimpleDisposableObserver<T> extends DisposableObserver<List<T>> {

    public boolean isLoadMore;

    public boolean hasData;

    public boolean isRefresh;

    /**
     * Must be set before subscribing, because every event calls it without a null check.
     */
    public SimpleRecyclerCallback<T> callback;

    @Override
    public void onNext(List<T> list) {
        hasData = list.size() > 0;
        if (isLoadMore) {
            callback.onMoreLoaded(list, hasData);
        } else {
            callback.onPageLoaded(isRefresh, list, hasData);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isLoadMore) {
            // On error the callback gets a null list, which is how it tells a failure from an
            // empty result.
            callback.onMoreLoaded(null, true);
        } else {
            // 加载出错，只有第一页出错才切换到错误界面
            callback.onPageLoaded(isRefresh, null, false);
        }
    }

    @Override
    public void onComplete() {
    }
}
