/*
 * Loads the user's listening records from the data model and drives both the list view and a
 * wrapped state overlay (loading, empty, error) from the result. The constructor builds the
 * overlay around the view's state view before any load can run. loadRecords then switches overlay
 * states by loadType: only an initial load shows the loading state, and only failures outside
 * load-more show the error state. The model call is subscribed on the io scheduler and its results
 * are observed on the Android main thread.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.module.usercenter.mvp.contract.ListenReportContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.IListenReportDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ListenReportPresenter extends BasePresenter<IListenReportDataModel, ListenReportContract.View> {
    /**
     * Built once in the constructor through initStateViews; every showState key used in this class
     * must match a name registered there ("loading", "empty", "error").
     */
    public UiStateService stateService;

    public ListenReportPresenter(IListenReportDataModel iListenReportDataModel, ListenReportContract.View view) {
        super(iListenReportDataModel, view);
        initStateViews(view.getStateView());
    }

    // loadType: 0 初次加载, 1 刷新, 2 加载更多
    public void loadRecords(final int loadType, int limit) {
        // doOnSubscribe sits after subscribeOn, so the loading callback runs on the thread that
        // calls loadRecords rather than on the io thread.
        Observable<List<ListenRecord>> observable = model.getListenRecords()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            stateService.showState("loading");
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<List<ListenRecord>> disposableObserver = new DisposableObserver<List<ListenRecord>>() {
            @Override
            public void onNext(List<ListenRecord> listenRecords) {
                // Content is restored before any branch so an earlier loading or error overlay is
                // cleared; a null or empty list then switches to the empty state for every
                // loadType.
                stateService.restoreContentOnMainThread();
                if (!CollectionsUtil.isEmpty(listenRecords)) {
                    if (loadType != 2) {
                        view.showListenRecords(listenRecords, loadType);
                    } else {
                        ToastUtil.showCustomToast("到底啦");
                    }
                } else {
                    stateService.showState("empty");
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure the view receives null with the same loadType; for loadType 2 the
                // current content stays visible without the error overlay.
                view.showListenRecords(null, loadType);
                stateService.restoreContentOnMainThread();
                if (loadType != 2) {
                    stateService.showState("error");
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    /**
     * Final because the constructor calls it: an override in a subclass would run before that
     * subclass's own fields are initialised.
     */
    public final void initStateViews(View rootView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        //无数据
        EmptyPicView emptyView = new EmptyPicView(R.drawable.img_no_collection,
                rootView.getContext().getResources().getString(R.string.tips_user_center_history_empty_title),
                rootView.getContext().getResources().getString(R.string.tips_user_center_history_empty),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        builder.addState("empty", emptyView);
        //错误
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }));
        stateService = builder.build();
        stateService.wrap(rootView);
    }

    /**
     * Shows the empty overlay on demand, restoring content first in the same way the observer
     * does.
     */
    public void showEmpty() {
        stateService.restoreContentOnMainThread();
        stateService.showState("empty");
    }
}
