/*
 * Loads one special topic's resources page by page and shows them, or a loading, empty, offline or
 * error screen. loadTopic calls the model with a fixed first argument of 16 and, in mode 2, the
 * lastReferId cursor. The observer moves that cursor to the last resource of each non-empty page.
 * The topic id is stored so the empty and error screens can retry as a first load with a limit of
 * 20.
 */
package com.evronia.yayagushi.module.label.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;
import com.evronia.yayagushi.module.label.mvp.contract.SpecialTopicContract;
import com.evronia.yayagushi.module.label.mvp.model.ISpecialTopicDataModel;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;
import com.evronia.yayagushi.view.stateview.OfflineView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SpecialTopicPresenter extends BasePresenter<ISpecialTopicDataModel, SpecialTopicContract.View> {

    /**
     * Built in the constructor; doOnSubscribe and the observer call it without a null check.
     */
    public UiStateService uiStateService;

    /**
     * referId of the last resource in the latest non-empty page; empty or null results leave it
     * unchanged.
     */
    public String lastReferId;

    public String topicId;

    public SpecialTopicPresenter(ISpecialTopicDataModel model, SpecialTopicContract.View view) {
        super(model, view);
        // Runs here so the state views exist before the first loadTopic.
        initUiStateService(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (uiStateService != null) {
            uiStateService.release();
        }
    }


    /**
     * Mode 2 sends lastReferId and other modes an empty cursor. Only mode 0 shows the loading,
     * error or offline screens.
     */
    public void loadTopic(final int loadMode, String topicId, int limit) {
        this.topicId = topicId;
        Observable<SpecialTopicInfo> subscription = model.fetchSpecialTopic(16, topicId, loadMode == 2 ? lastReferId : "", limit)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadMode == 0) {
                            uiStateService.showStateOnMainThread("loading");
                        }
                    }
                });
        DisposableObserver<SpecialTopicInfo> disposableObserver = new DisposableObserver<SpecialTopicInfo>() {
            @Override
            public void onNext(SpecialTopicInfo specialTopicInfo) {
                uiStateService.restoreContentOnMainThread();

                // A null result shows the empty state in every mode, including paging.
                if (specialTopicInfo == null) {
                    uiStateService.showStateOnMainThread("empty");
                } else {
                    List<SpecialTopicInfo.SpecialTopicResource> resourceList = specialTopicInfo.topicResourceList;
                    if (!CollectionsUtil.isEmpty(resourceList)) {
                        lastReferId = resourceList.get(resourceList.size() - 1).referId;
                        view.showSpecialTopic(specialTopicInfo, loadMode);
                    } else {
                        // A non-paging load with no resources shows the empty state and still
                        // passes the topic to the view; a paging load only shows an end-of-list
                        // toast.
                        if (loadMode != 2) {
                            uiStateService.showStateOnMainThread("empty");
                            view.showSpecialTopic(specialTopicInfo, loadMode);
                        } else {
                            ToastUtil.showCustomToast("到底啦");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                uiStateService.restoreContentOnMainThread();
                // For an RxThrowableException, status 18001 selects the offline screen and any
                // other status the error screen. Other throwable types, and modes other than 0,
                // change no screen after content is restored. The network toast below can fire in
                // every mode.
                if (loadMode == 0) {
                    if (t instanceof RxThrowableException) {
                        if (((RxThrowableException) t).getStatus() == 18001) {
                            uiStateService.showStateOnMainThread("offline");
                        } else {
                            uiStateService.showStateOnMainThread("error");
                        }
                    }
                }
                if (!NetUtil.isNetworkConnected(MainApplication.getInstance())) {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        subscription.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    public final void initUiStateService(View stateView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyView(stateView.getContext().getString(R.string.tip_cannot_find_content),
                        stateView.getContext().getString(R.string.tip_try_see_other), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTopic(0, topicId, 20);
                    }
                }));
        builder.addState("offline", new OfflineView());
        builder.addState("error", new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTopic(0, topicId, 20);
                    }
                }));
        uiStateService = builder.build();
        uiStateService.wrap(stateView);
    }
}
