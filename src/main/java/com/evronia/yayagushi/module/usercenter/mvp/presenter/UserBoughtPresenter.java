/*
 * Pages through the user's purchased items from the data model and shows each page in the view,
 * with a wrapped loading, empty and error overlay. lastReferId is shared between calls as a paging
 * cursor: an initial load or refresh clears it, and every non-empty page sets it to the last
 * entry's referId, which the next load-more call sends. Both the empty and the error overlay retry
 * by issuing an initial load of 20 items.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserBoughtContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.IUserBoughtDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class UserBoughtPresenter extends BasePresenter<IUserBoughtDataModel, UserBoughtContract.View> {
    public UiStateService stateService;
    /**
     * Paging cursor; holds the referId of the last item received and is cleared to an empty string
     * on loadType 0 or 1.
     */
    public String lastReferId;

    public UserBoughtPresenter(IUserBoughtDataModel iUserBoughtDataModel, UserBoughtContract.View view) {
        super(iUserBoughtDataModel, view);
        initStateViews(view.getStateView());
    }

    // loadType: 0 初次加载, 1 刷新, 2 加载更多
    public void loadBoughtList(final int loadType, int pageSize) {
        // Clearing the cursor here makes an initial load or refresh start from the first page
        // instead of continuing after the last loaded item.
        if (loadType == 0 ||
                loadType == 1) {
            lastReferId = "";
        }
        // Load-more (loadType 2) sends the referId saved from the previous page; loadType 0 and 1
        // send the empty string set just above.
        Observable<UserBoughtInfo> observable = model.getUserBought(272, 
                lastReferId, pageSize)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            stateService.showState("loading");
                        }
                    }
                });
        DisposableObserver<UserBoughtInfo> disposableObserver = new DisposableObserver<UserBoughtInfo>() {
            @Override
            public void onNext(UserBoughtInfo info) {
                stateService.restoreContentOnMainThread();
                // A null response shows the empty overlay whatever the loadType, while an empty
                // list does so only for loadType 0 or 1; load-more with no items shows a toast and
                // leaves the list as it is.
                if (info == null) {
                    stateService.showState("empty");
                } else {
                    List<UserBoughtInfo.ResList> resList = info.resList;
                    if (resList.size() > 0) {
                        // The cursor advances before the view is updated; for example, a page
                        // whose last entry has referId X makes the next loadType 2 call pass X to
                        // the model.
                        lastReferId = resList.get(resList.size() - 1).referId;
                        view.showBoughtList(resList, loadType);
                        
                    } else {
                        if (loadType != 2) {
                            stateService.showState("empty");
                        } else {
                            ToastUtil.showCustomToast("到底啦");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                // A failed load-more leaves the list visible; any other failure switches to the
                // error overlay.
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
    
    public final void initStateViews(View rootView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        //无数据
        EmptyPicView emptyView = new EmptyPicView(R.drawable.img_no_collection,
                rootView.getContext().getResources().getString(R.string.tips_user_center_bought_empty_title),
                rootView.getContext().getResources().getString(R.string.tips_user_center_bought_empty),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry resets paging through loadType 0, which also shows the loading
                        // overlay.
                        loadBoughtList(0,
                                20);
                    }
                });
        builder.addState("empty", emptyView);
        //错误
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBoughtList(0, 20);
            }
        }));
        stateService = builder.build();
        stateService.wrap(rootView);
    }
}
