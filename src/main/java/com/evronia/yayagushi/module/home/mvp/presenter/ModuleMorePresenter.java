/*
 * Loads pages of module resources from the model and drives both the list view and a wrapped set
 * of loading, empty and error state views. The constructor builds the state service around the
 * view's state view, loadResources subscribes to one page request and routes the result either to
 * the view or to a state, and the cursor taken from the last page feeds the next continuation
 * request. Retry clicks on the empty and error views call loadResources again. release tears down
 * the state service after the base cleanup.
 */
package com.evronia.yayagushi.module.home.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.module.home.mvp.contract.ModuleMoreContract;
import com.evronia.yayagushi.module.home.mvp.model.IModuleMoreModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class ModuleMorePresenter extends BasePresenter<IModuleMoreModel, ModuleMoreContract.View> {

    /**
     * Built in initStateView during construction, so it is set before any load runs; release still
     * checks it for null.
     */
    public UiStateService stateService;
    /**
     * referId of the last item in the most recent non-empty page. It is sent only with loadType 2,
     * is overwritten by each later non-empty page, and is never cleared by a fresh load.
     */
    public String cursor;
    /**
     * Last publishValue passed to loadResources, kept so the retry buttons on the empty and error
     * views can reload with it.
     */
    public String publishValue;

    public ModuleMorePresenter(IModuleMoreModel model, ModuleMoreContract.View view) {
        super(model, view);
        initStateView(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    // loadType 0 shows the state views, 2 continues from the last referId
    public void loadResources(int id, final int loadType, String publishValue) {
        this.publishValue = publishValue;
        // Requests a page of 20. For example, if the previous page's last item had referId R, a
        // loadType 2 call sends R as the cursor, while any other loadType sends an empty string to
        // start from the beginning.
        Observable<ModuleResInfo> moduleResInfoObservable = model.fetchModuleRes(id, publishValue, 20, loadType == 2 ? cursor : "")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the initial load (loadType 0) swaps in the loading view; other load
                        // types fetch without showing it.
                        if (loadType == 0) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                });
        final DisposableObserver<ModuleResInfo> observer = new DisposableObserver<ModuleResInfo>() {
            @Override
            public void onNext(ModuleResInfo moduleResInfo) {
                // Content is restored first, so the loading view is cleared before the list or a
                // state view is chosen.
                stateService.restoreContentOnMainThread();
                if (moduleResInfo != null) {
                    List<ModuleResInfo.ModuleResList> mods = moduleResInfo.resourceList;
                    if (!CollectionsUtil.isEmpty(mods)) {
                        for (ModuleResInfo.ModuleResList recommendListInfo : mods) {
                            // Whatever viewType the response carried is replaced by resourceType
                            // for every item in the page.
                            recommendListInfo.viewType = recommendListInfo.resourceType;
                        }
                        // The cursor advances only when the page has items, so an empty page
                        // leaves the previous cursor for any later continuation.
                        cursor = mods.get(mods.size() - 1).referId;
                        view.showModuleList(mods, loadType);
                    } else {
                        // An empty continuation page keeps the current list on screen and only
                        // shows a toast; an empty page on any other load type replaces the content
                        // with the empty state.
                        if (loadType != 2) {
                            stateService.showStateOnMainThread("empty");
                        } else {
                            ToastUtil.showCustomToast("到底啦");
                        }
                    }
                } else {
                    // A null response shows the empty state for every load type, continuations
                    // included.
                    stateService.showStateOnMainThread("empty");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                stateService.restoreContentOnMainThread();
                // Only the initial load shows the full-page error view with its retry button. For
                // other loads a toast appears only when the device has no network, and other
                // failures pass without any message.
                if (loadType == 0) {
                    stateService.showStateOnMainThread("error");
                } else {
                    if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };

        moduleResInfoObservable.subscribe(observer);
        // The observer is subscribed first and then handed to addDisposable, so the presenter
        // tracks it with its other subscriptions.
        addDisposable(observer);
    }


    /**
     * Wraps contentView in a state service with three named states. The names loading, empty and
     * error must match the strings that loadResources uses, because it switches between the states
     * by name.
     */
    public final void initStateView(View contentView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        LoadingView loadingView = new LoadingView();
        EmptyPicView emptyView = new EmptyPicView(contentView.getContext().getResources().getString(R.string.tip_cannot_find_content),
                contentView.getContext().getResources().getString(R.string.tip_try_see_other),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries as a fresh load with id 0 and the stored publishValue. Because
                        // loadType is 0, the loading view shows again.
                        loadResources(0, 0, publishValue);
                    }
                });


        ErrorView errorView = new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same retry as the empty view's button.
                loadResources(0, 0, publishValue);
            }
        });
        builder.addState("loading", loadingView);
        builder.addState("empty", emptyView);
        builder.addState("error", errorView);
        stateService = builder.build();
        stateService.wrap(contentView);
    }
}
