/*
 * Drives the auto-pay management screen. The constructor wraps the view's state container in a
 * UiStateService with loading, empty and error states, and that shared service is released in
 * release(). loadSubscribeInfo either hands a non-empty subscription list to the view or switches
 * the state. cancelAutoPay reports only success or failure. Each request subscribes on the IO
 * scheduler, is observed on the Android main thread, and its observer goes to addDisposable.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.event.CancleAutoPayEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.vip.SubscribeInfo;
import com.evronia.yayagushi.module.usercenter.mvp.contract.AutoPayManagerContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.IAutoPayManagerModel;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.stateview.EmptyView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AutoPayManagerPresenter extends BasePresenter<IAutoPayManagerModel, AutoPayManagerContract.View> {

    public UiStateService stateService;

    public AutoPayManagerPresenter(IAutoPayManagerModel model, AutoPayManagerContract.View view) {
        super(model, view);
        // initStateView is final, so calling it from the constructor cannot run a subclass
        // override on a partly built object.
        initStateView(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    public final void initStateView(View container) {
        UiStateService.Builder builder = new UiStateService.Builder();
        // The keys "loading", "empty" and "error" must match the strings passed to
        // showStateOnMainThread below; renaming one here alone breaks those calls.
        builder.addState("loading", new LoadingView())
                .addState("empty", new EmptyView(Utils.getStringById(R.string.vip_no_subscribeinfo),
                        "", new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Both the empty and the error screen retry by running the whole load
                        // again, which shows the loading state first.
                        loadSubscribeInfo();
                    }
                }))
                .addState("error", new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        loadSubscribeInfo();
                    }
                }));
        stateService = builder.build();
        stateService.wrap(container);
    }

    public void loadSubscribeInfo() {
        // The loading state is shown as soon as the subscription starts, the request runs on the
        // IO scheduler, and the result is delivered on the main thread.
        final Observable<SubscribeInfo> observable = model.getSubscribeInfo().subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        stateService.showStateOnMainThread("loading");
                    }
                }).observeOn(AndroidSchedulers.mainThread());

        final DisposableObserver<SubscribeInfo> subscribeInfoDisposableObserver = new DisposableObserver<SubscribeInfo>() {
            @Override
            public void onNext(SubscribeInfo value) {
                // Content is restored before anything else so the loading state shown at subscribe
                // time is always cleared.
                stateService.restoreContentOnMainThread();

                // Example: a null value or an empty subscribeList shows the empty state and the
                // view is not called; a two-item list goes straight to showSubscribeList.
                if (value == null || CollectionsUtil.isEmpty(value.subscribeList)) {
                    stateService.showStateOnMainThread("empty");
                } else {
                    view.showSubscribeList(value.subscribeList);
                }
            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                // status 17202 is treated as "no subscription left"
                if (e instanceof RxThrowableException && ((RxThrowableException) e).getStatus() == 17202) {
                    // Besides switching to the empty state, this posts a CancleAutoPayEvent on the
                    // default EventBus for subscribers outside this presenter.
                    EventBus.getDefault().post(new CancleAutoPayEvent());
                    stateService.showStateOnMainThread("empty");
                } else {
                    // Any other failure, including exceptions that are not RxThrowableException,
                    // falls through to the retryable error state.
                    stateService.showStateOnMainThread("error");
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The observer is both the subscriber and the Disposable, and it is passed to
        // addDisposable after subscribing.
        observable.subscribeWith(subscribeInfoDisposableObserver);
        addDisposable(subscribeInfoDisposableObserver);
    }

    public void cancelAutoPay(final long id) {
        // Cancel shows no loading state, so the view gets no progress signal between the call and
        // its callback.
        final Observable<DataResult> observable = model.cancelAutoPay(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        final DisposableObserver<DataResult> disposableObserver = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult value) {
                // Any emitted DataResult counts as success; its fields are not read.
                view.onCancelSucceeded();
            }

            @Override
            public void onError(Throwable e) {
                // Every error maps to onCancelFailed, whatever its type or status; the status
                // check in loadSubscribeInfo does not apply here.
                view.onCancelFailed();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }
}
