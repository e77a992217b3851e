/*
 * Loads the user's order records page by page from the model, tags each returned order with a
 * record type and passes the orders to the view. A loading overlay and a text-only empty overlay
 * wrap the view. recordType is given twice: to the constructor, where it picks the empty message,
 * and to each loadOrders call, where it is sent to the model and stamped on the orders.
 * lastReferId is set from the last order of each non-empty page and is sent only by load-more
 * calls.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.usercenter.UserConsumerInfo;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserConsumerContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.IUserConsumerModel;
import com.evronia.yayagushi.view.stateview.EmptyTextView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class UserConsumerPresenter extends BasePresenter<IUserConsumerModel, UserConsumerContract.View> {
    public UiStateService stateService;
    /**
     * Cursor for load-more; loadType 0 and 1 ignore it and send an empty string instead, so it is
     * never cleared between refreshes.
     */
    public String lastReferId;

    public UserConsumerPresenter(IUserConsumerModel 
                                         iUserConsumerModel, UserConsumerContract.View view, int recordType) {
        super(iUserConsumerModel, view);
        initStateViews(view.getStateView(), recordType);
    }

    // loadType: 0 初次加载, 1 刷新, 2 加载更多
    public void loadOrders(final int loadType, final int recordType, int pageSize) {
        // For example, after a page ending with referId X, loadOrders(2, …) sends X while
        // loadOrders(1, …) sends an empty string.
        Observable<UserConsumerInfo> observable = model.getUserConsumer(loadType == 2 ? lastReferId : "",
                recordType, pageSize)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            stateService.showState("loading");
                        }
                    }
                });
        DisposableObserver<UserConsumerInfo> disposableObserver = new DisposableObserver<UserConsumerInfo>() {
            @Override
            public void onNext(UserConsumerInfo info) {
                stateService.restoreContentOnMainThread();
                // Empty, missing or failed results switch to the text_empty overlay only on an
                // initial load; for refresh and load-more the content is just restored.
                if (info == null) {
                    if (loadType == 0) {
                        stateService.showState("text_empty");
                    }
                } else {
                    List<UserConsumerInfo.OrderInfo> orderList = info.orderList;
                    if (!CollectionsUtil.isEmpty(orderList)) {
                        // Every order is stamped from the loadOrders argument: recordType 1 gives
                        // 1, and any other value, such as 0 or 3, gives 2.
                        for (UserConsumerInfo.OrderInfo o : orderList) {
                            if (recordType == 1) {
                                o.recordType = 1;
                            } else {
                                o.recordType = 2;
                            }
                        }
                        // The last order's referId becomes the cursor before the view is updated.
                        UserConsumerInfo.OrderInfo order = orderList.get(orderList.size() - 1);
                        lastReferId = order.referId;
                        view.showConsumerOrders(loadType, orderList);
                    } else {
                        if (loadType == 0) {
                            stateService.showState("text_empty");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                if (loadType == 0) {
                    stateService.showState("text_empty");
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
     * Final because the constructor calls it; besides loading, only a text_empty state is
     * registered, so this screen has no error overlay.
     */
    public final void initStateViews(View rootView, int recordType) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        //无数据
        EmptyTextView emptyView = new EmptyTextView(recordType == 
                                                            1 ?
                rootView.getContext().getString(R.string.usercenter_no_recharge_record) : 
                rootView.getContext().getString(R.string.usercenter_no_consumer_record),
                rootView.getContext().getResources().getColor(R.color.color_ffffff));
        builder.addState("text_empty", emptyView);
        stateService = builder.build();
        stateService.wrap(rootView);
    }
}
