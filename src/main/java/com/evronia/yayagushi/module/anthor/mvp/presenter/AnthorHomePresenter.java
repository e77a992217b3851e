/*
 * Loads an author's home screen by fetching the resource page and the user detail in parallel,
 * zipping them into typed rows and delivering them to the view on the main thread. loadAnthorHome
 * saves its arguments in fields so the empty and error pages can repeat the last request. The mode
 * argument picks the UI reaction: mode 0 uses full-screen loading, empty and error pages, mode 2
 * keeps only resource rows, and any other mode reports failures by toast only when offline.
 */
package com.evronia.yayagushi.module.anthor.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnthorHome;
import com.evronia.yayagushi.model.anthor.AnthorHomeData;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnthorHomeContract;
import com.evronia.yayagushi.module.anthor.mvp.model.IAnthorHomeDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;
import com.evronia.yayagushi.view.stateview.ViewState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AnthorHomePresenter extends BasePresenter<IAnthorHomeDataModel, AnthorHomeContract.View> {
    /**
     * Wraps the target view and switches it between its content and the loading, empty and error
     * pages.
     */
    private UiStateService stateService;
    /**
     * Last requested page, type and user id, saved by loadAnthorHome so the retry listeners reuse
     * them.
     */
    private int pageIndex;
    private int type;
    private  String userId;

    /**
     * Defaults topPadding to 0, so the state pages get no extra top offset.
     */
    public AnthorHomePresenter(IAnthorHomeDataModel model, AnthorHomeContract.View view) {
        this(model, view, 0);
    }

    public AnthorHomePresenter(IAnthorHomeDataModel model, AnthorHomeContract.View view, int topPadding) {
        super(model, view);
        initStateService(view.getStateTargetView(), topPadding);
    }

    /**
     * Both retry listeners reload with the stored user id, type and page, a fixed page size of 20
     * and mode 0, so a retry always shows the full loading page.
     */
    private void initStateService(View target, final int topHeight) {
        LoadingView loadingView = new LoadingView();
        EmptyPicView emptyView = new EmptyPicView(target.getContext().getResources().getString(R.string.tip_cannot_find_content),
                target.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadAnthorHome(userId,type, pageIndex, 20, 0);
            }
        });
        ErrorView errorView = new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadAnthorHome(userId,type, pageIndex, 20, 0);

            }
        });

        // All three state pages get the same top increment so they line up at the same offset.
        loadingView.setPaddingIncrement(0, topHeight, 0, 0);
        emptyView.setPaddingIncrement(0, topHeight, 0, 0);
        errorView.setPaddingIncrement(0, topHeight, 0, 0);

        stateService = new UiStateService.Builder()
                .addState(ViewState.STATE_LOADING, loadingView)
                .addState(ViewState.STATE_EMPTY, emptyView)
                .addState(ViewState.STATE_ERROR, errorView)
                .build();
        // Wrapping is done once, from the constructor, so every later showState or restoreContent
        // acts on this target.
        stateService.wrap(target);
    }

    /**
     * The fields are written before any request is built, so a retry repeats this call's user id,
     * type and page; userId feeds both requests.
     */
    public void loadAnthorHome(String  userId, final int type, int pageIndex, int pageSize, final int modle) {

        this.userId = userId ;
        this.pageIndex = pageIndex;
        this.type = type;

        // In mode 2 the fetched detail is swapped for an empty UserDetail, but the user request
        // still runs because zip needs one item from each source.
        Observable<UserDetail> userDetailObservable = ((IAnthorHomeDataModel)mModel).fetchUserDetail(userId)
                .subscribeOn(Schedulers.io())
                .map(new Function<UserDetail, UserDetail>() {
                    @Override
                    public UserDetail apply(UserDetail userDetail) throws Exception {
                        // 阅读异步请求，如果为作者列表请求，则不需要更多作者信息
                        if (modle == 2) {
                            return new UserDetail();
                        }
                        return userDetail;
                    }
                });

        // zip waits for one item from each source and pairs them; if either request fails, onError
        // fires and no rows are built. The resource request always uses category id 272.
        DisposableObserver disposableObserver = Observable.zip(((IAnthorHomeDataModel)mModel).fetchAnthorHome(272,type,userId,pageSize,pageIndex)
                .subscribeOn(Schedulers.io())
                .map(new Function<AnthorHome, List<AnthorHome.ResourceList>>() {
                    @Override
                    public List<AnthorHome.ResourceList> apply(AnthorHome baseMallItemInfo) throws Exception {
                        // May be null; the combiner checks for that before iterating.
                        return baseMallItemInfo.resourceList;
                    }
                }), userDetailObservable, new BiFunction<List<AnthorHome.ResourceList>, UserDetail, List<AnthorHomeData>>() {
            @Override
            public List<AnthorHomeData> apply(List<AnthorHome.ResourceList> resourceLists, UserDetail detailInfo) throws Exception {

                // Row view types: 1 author header, 2 one resource, 3 author item when there are no
                // resources. Example: mode 0 with three resources gives [1,2,2,2]; with none it
                // gives [1,3].
                List<AnthorHomeData> anthorHomeDataItem = new ArrayList<>();
                if (detailInfo != null && modle != 2) {
                    anthorHomeDataItem.add(new AnthorHomeData(1,type,null,detailInfo));
                }
                if (null  != resourceLists && resourceLists.size() > 0) {
                    for (AnthorHome.ResourceList bookInfo: resourceLists) {
                        anthorHomeDataItem.add(new AnthorHomeData(2,type,bookInfo,null));
                    }
                }
                //作者
                if (detailInfo != null && (resourceLists == null || resourceLists.size() ==0)) {
                    // After the map detailInfo is non-null even in mode 2, so a mode-2 call with
                    // no resources yields just [3], which handleHomeResult then leaves unshown.
                    anthorHomeDataItem.add(new AnthorHomeData(3,type,null,detailInfo));
                }

                return anthorHomeDataItem;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (modle == 0) {
                            stateService.showState(ViewState.STATE_LOADING);
                        }
                    }
                })
                .subscribeWith(new DisposableObserver<List<AnthorHomeData>>() {
                    @Override
                    public void onNext(List<AnthorHomeData> dataList) {
                        handleHomeResult(dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Content is restored first so a leftover loading page goes away before
                        // any error page or toast.
                        stateService.restoreContent();
                        if (modle == 0) {
                            stateService.showState(ViewState.STATE_ERROR);
                        } else {
                            // Outside mode 0 a failure shows nothing unless the device is offline,
                            // in which case a network-error toast appears.
                            if (!NetUtil.isConnected(MainApplication.getInstance())) {
                                ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // In mode 2, rows reach the view only when the first row carries a resource;
                    // otherwise nothing changes and no empty page appears. Other modes show any
                    // non-empty list and fall back to the empty page.
                    private void handleHomeResult(List<AnthorHomeData> homeData) {
                        stateService.restoreContent();
                        boolean pageEmpty = false;
                        //作者列表
                        if (modle == 2) {
                            if (homeData != null && homeData.size() > 0 && homeData.get(0).resource != null) {
                                mView.showHomeData(homeData,modle);
                            }
                        } else {
                            if (homeData != null && homeData.size() != 0) {
                                mView.showHomeData(homeData,modle);
                            } else {
                                pageEmpty = true;
                            }
                        }
                        if (pageEmpty) {
                            stateService.showState(ViewState.STATE_EMPTY);
                        }
                    }
                });

        // Registers the observer with the base presenter so the request can be disposed along with
        // it.
        addDisposable(disposableObserver);
    }


}
