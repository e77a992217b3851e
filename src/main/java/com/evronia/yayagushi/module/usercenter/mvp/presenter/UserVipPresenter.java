/*
 * Loads VIP suit offers and the user's account detail from the model and hands them to the view,
 * with a wrapped overlay for loading, empty and error states. loadSuits drives the overlay, and
 * both the empty and the error overlay retry it with the loading state shown. loadUserDetail works
 * without the overlay and stores the received detail through AccountHelper before showing it.
 * release frees the overlay along with the base presenter's resources.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserVipContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.IUserVipModel;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.stateview.EmptyView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public class UserVipPresenter extends BasePresenter<IUserVipModel, UserVipContract.View> {
    public UiStateService stateService;

    public UserVipPresenter(IUserVipModel iUserVipModel, UserVipContract.View view) {
        super(iUserVipModel, view);
        initStateViews(view.getStateView());
    }

    /**
     * Calls the base release first, then releases the state overlay if one was built.
     */
    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    /**
     * Final because the constructor calls it; the empty overlay gets an empty second string and,
     * like the error overlay, retries with loadSuits(true).
     */
    public final void initStateViews(View rootView) {
        UiStateService.Builder builder = new UiStateService.Builder();

        //loading
        builder.addState("loading", new LoadingView());
        //错误
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSuits(true);
            }
        }));
        //无数据
        builder.addState("empty", new EmptyView(Utils.getStringById(R.string.vip_no_suits), "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSuits(true);
                    }
                }));

        stateService = builder.build();
        stateService.wrap(rootView);
    }

    public void loadUserDetail() {
        Observable<UserDetail> observable = model.getUserDetail();
        DisposableObserver<UserDetail> disposableObserver = new DisposableObserver<UserDetail>() {
            @Override
            public void onNext(UserDetail userDetail) {
                AccountHelper.saveUserDetail(userDetail);
                view.showUserDetail(userDetail);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    /**
     * isShowLoad only decides whether the loading overlay appears when the request is subscribed;
     * results and failures update the overlay either way.
     */
    public void loadSuits(final boolean isShowLoad) {
        Observable<VipSuitsInfo> observable = model.getVipSuits()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isShowLoad) {
                            stateService.showState("loading");
                        }
                    }
                });
        DisposableObserver<VipSuitsInfo> disposableObserver = new DisposableObserver<VipSuitsInfo>() {

            @Override
            public void onNext(VipSuitsInfo value) {
                stateService.restoreContentOnMainThread();
                // A null response and an empty suit list are treated alike: the view is told the
                // VIP info is empty and the empty overlay is shown.
                if (value != null &&
                        !CollectionsUtil.isEmpty(value.suitList)) {
                    view.showVipSuits(value.suitList);
                } else {
                    view.onVipInfoEmpty();
                    stateService.showState("empty");
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the view is also told the info is empty, and the error overlay is
                // shown, which offers the same retry.
                view.onVipInfoEmpty();
                stateService.showState("error");
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }
}
