/*
 * Loads the filter labels and drives the screen's loading, empty and error overlays. The
 * constructor builds a UiStateService around the view's state view before any load can run;
 * loadData checks the network, shows loading on subscribe, then restores content and either hands
 * the labels to the view or shows the empty or error state. Retry clicks on both overlays call
 * loadData again, and release frees the base presenter's resources and the state service.
 */
package com.evronia.yayagushi.module.filter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.module.filter.mvp.contract.FilterLabelContract;
import com.evronia.yayagushi.module.filter.mvp.model.IFilterLabelDataModel;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public class FilterLabelPresenter extends BasePresenter<IFilterLabelDataModel, FilterLabelContract.View> {
    /**
     * Set in the constructor through setupStateViews; loadData and its callbacks use it without a
     * null check, so it must exist before they run.
     */
    public UiStateService uiStateService;

    public FilterLabelPresenter(IFilterLabelDataModel model, FilterLabelContract.View view) {
        super(model, view);
        setupStateViews(view.getStateView());
    }

    @Override
    public void release() {
        // Base cleanup runs first, then the state service is released if one was built.
        super.release();
        if (uiStateService != null) uiStateService.release();
    }

    public void loadData() {
        boolean networkAvailable = NetUtil.isNetworkConnected(MainApplication.getInstance());
        // Without a connection no request is made and the error overlay appears at once; its click
        // retries.
        if (networkAvailable) {
            Observable<FilterLabelData> observable = model.loadLabels(272)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Shows loading as soon as the request is subscribed, before any
                            // result arrives.
                            uiStateService.showStateOnMainThread("loading");
                        }
                    });
            DisposableObserver<FilterLabelData> observer = new DisposableObserver<FilterLabelData>() {
                        @Override
                        public void onNext(FilterLabelData filterLabelData) {
                            // The loading overlay is cleared first, so either the empty state or
                            // the labels replace it.
                            uiStateService.restoreContentOnMainThread();
                            // A null response or one with no typeList entries counts as empty;
                            // showLabels is only reached with at least one label type.
                            if (null == filterLabelData || CollectionsUtil.isEmpty(filterLabelData.typeList)) {
                                uiStateService.showStateOnMainThread("empty");
                                return;
                            }
                            view.showLabels(filterLabelData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            uiStateService.restoreContentOnMainThread();
                            uiStateService.showStateOnMainThread("error");
                        }

                        @Override
                        public void onComplete() {

                        }
                    };
            observable.subscribe(observer);
            addDisposable(observer);
        } else {
            // Same order as the failure path: clear any overlay first, then show error.
            uiStateService.restoreContentOnMainThread();
            uiStateService.showStateOnMainThread("error");
        }
    }

    /**
     * The keys registered here are the ones loadData passes to showStateOnMainThread, so renaming
     * a state means changing both places.
     */
    public final void setupStateViews(View stateView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        LoadingView loadingView = new LoadingView();
        EmptyPicView emptyView = new EmptyPicView(
                stateView.getContext().getResources().getString(R.string.tip_cannot_find_content)
                , stateView.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty overlay reloads; loadData rechecks the network before
                // requesting.
                loadData();
            }
        });
        ErrorView errorView = new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        builder.addState("loading", loadingView);
        builder.addState("empty", emptyView);
        builder.addState("error", errorView);
        uiStateService = builder.build();
        uiStateService.wrap(stateView);
    }
}
