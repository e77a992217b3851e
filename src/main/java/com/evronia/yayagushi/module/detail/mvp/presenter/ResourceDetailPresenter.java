/*
 * Loads the data behind a resource detail screen and switches that screen between loading, offline
 * and error states. The constructor wraps the view's state root in a UiStateService before any
 * load runs, and the error state's retry calls loadResourceDetailSet again. Every load except
 * loadVipSuits subscribes on the io scheduler and delivers on the main thread, and each one
 * registers its subscription through addDisposable. release releases the state service after the
 * base presenter's release.
 */
package com.evronia.yayagushi.module.detail.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.module.detail.mvp.contract.ResourceDetailContract;
import com.evronia.yayagushi.module.detail.mvp.model.IDetailDataModel;
import com.evronia.yayagushi.module.usercenter.mvp.model.UserVipModel;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;
import com.evronia.yayagushi.view.stateview.OfflineView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ResourceDetailPresenter extends BasePresenter<IDetailDataModel, ResourceDetailContract.View> {
    /**
     * Fixed at construction and used by loadResourceItem and loadResourceDetailSet;
     * loadInteractionFile takes its own id instead.
     */
    public long resourceId;
    /**
     * Built in initStateView, so it is set once the constructor returns; the load methods call it
     * without a null check.
     */
    public UiStateService uiStateService;

    public ResourceDetailPresenter(IDetailDataModel model, ResourceDetailContract.View view, long resourceId) {
        super(model, view);
        this.resourceId = resourceId;

        // Runs inside the constructor, so a null state view makes construction itself fail with
        // IllegalArgumentException.
        initStateView(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (uiStateService != null) {
            uiStateService.release();
        }
    }

    public final void initStateView(View rootView) {
        if (rootView == null) {
            throw new IllegalArgumentException("rootView 不能为空");
        }
        // Registers three named states; these keys are the strings later passed to
        // showStateOnMainThread.
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("offline", new OfflineView());
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero type shows the loading state again before the retry, per the check
                // in loadResourceDetailSet.
                loadResourceDetailSet(273);
            }
        }));
        uiStateService = builder.build();
        uiStateService.wrap(rootView);
    }

    /**
     * 获取作品信息
     */
    public void loadResourceItem() {
        // Only the first element of the returned list is used.
        Observable<List<ResourceItem>> observable = ServerFactory.getResourceServer().getResourceItems(resourceId, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<List<ResourceItem>> observer = new DisposableObserver<List<ResourceItem>>() {
            @Override
            public void onNext(List<ResourceItem> itemList) {
                // An empty list or a null first item ends in onLoadFinish just as an error does,
                // so each emitted list or error reaches the view as exactly one of
                // showResourceItem or onLoadFinish; a completion with no emission calls neither.
                if (!CollectionsUtil.isEmpty(itemList)) {
                    ResourceItem item = itemList.get(0);
                    if (item != null) {
                        view.showResourceItem(item);
                    } else {
                        view.onLoadFinish();
                    }
                } else {
                    view.onLoadFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadFinish();
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * 加载互动文件
     */
    public void loadInteractionFile(long resourceId) {
        // Uses the parameter, not the resourceId field; errors are dropped, so the view is called
        // only on success and then gets the DataResult wrapper as is.
        model.fetchInteractionFile(resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DataResult<InteractionFile>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(DataResult<InteractionFile> result) {
                        view.showInteractionFile(result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 加载作品详情
     *
     * @param type 加载类型，为 0 时不显示加载状态
     */
    public void loadResourceDetailSet(final int type) {
        // Taken before the request starts and handed to the view with the result, so the view gets
        // the load's start time rather than the delivery time.
        final long startTime = System.currentTimeMillis();
        // Type 0 is a silent reload that leaves the current state on screen.
        if (type != 0) {
            uiStateService.showStateOnMainThread("loading");
        }
        Observable<ResourceDetailSet> observable = model.fetchResourceDetailSet(type, resourceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<ResourceDetailSet> observer = new DisposableObserver<ResourceDetailSet>() {
            @Override
            public void onNext(ResourceDetailSet resourceDetailSet) {
                // Nothing here moves the state service off loading on success; only the error path
                // changes it.
                view.showResourceDetailSet(startTime, resourceDetailSet);
            }

            @Override
            public void onError(Throwable e) {
                // Called first on every error, before either the offline or the error state is
                // shown.
                view.onLoadStart();
                if (e instanceof RxThrowableException) {
                    int status = ((RxThrowableException) e).getStatus();
                    // These two statuses lead to the offline state; any other status, and any
                    // throwable that is not an RxThrowableException, falls through to the error
                    // state, whose retry reloads.
                    if (status == 11001
                            || status == 11002) {
                        uiStateService.showStateOnMainThread("offline");
                        // 作品已下线时删除对应的收听记录
                        Observable.create(new ObservableOnSubscribe<Void>() {
                            @Override
                            public void subscribe(ObservableEmitter<Void> emitter) {
                                // Runs on the io scheduler rather than the main thread onError is
                                // delivered on; the id is passed as a string.
                                ListenRecordDatabaseHelper.deleteRecordByResourceId(String.valueOf(resourceId));
                            }
                        }).subscribeOn(Schedulers.io()).subscribe();
                        // Returning here keeps the error state from replacing the offline state
                        // just shown.
                        return;
                    }
                }
                uiStateService.showStateOnMainThread("error");
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * 加载VIP的套餐
     */
    public void loadVipSuits() {
        // A fresh model per call; no schedulers are applied here, so threading is whatever
        // getVipSuits returns.
        UserVipModel vipModel = new UserVipModel();
        Observable<VipSuitsInfo> vipObservable = vipModel.getVipSuits();
        DisposableObserver<VipSuitsInfo> vipObserver = new DisposableObserver<VipSuitsInfo>() {

            @Override
            public void onNext(VipSuitsInfo vipSuitsInfo) {
                // A null result or an empty suit list shows nothing, and errors are ignored, so
                // the view is called only with a non-empty list.
                if (vipSuitsInfo != null && !CollectionsUtil.isEmpty(vipSuitsInfo.suitList)) {
                    view.showVipSuits(vipSuitsInfo.suitList);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        vipObservable.subscribeWith(vipObserver);
        addDisposable(vipObserver);
    }

}
