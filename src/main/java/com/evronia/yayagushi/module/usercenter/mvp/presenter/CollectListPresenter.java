/*
 * Drives the collection list. The constructor wraps the view's container in a UiStateService with
 * loading, empty and error states. loadCollectSet fetches pages of 20 and uses loadMode to choose
 * between a fresh load and continuing from lastReferId. In paging mode 2, empty results and errors
 * leave the visible state alone. submitCollectOperation sends operation 1 for one opus and echoes
 * the status, id and row position back to the view. Both requests run on the IO scheduler, are
 * observed on the main thread, and are tracked with addDisposable.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.usercenter.CollectItem;
import com.evronia.yayagushi.model.usercenter.CollectSet;
import com.evronia.yayagushi.module.usercenter.mvp.contract.CollectListContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.ICollectDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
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

import java.util.List;

public class CollectListPresenter extends BasePresenter<ICollectDataModel, CollectListContract.View> {

    public UiStateService stateService;
    /**
     * Continuation token, taken from each result whose list is not empty and sent only with
     * loadMode 2; it stays null until such a result arrives, so an earlier mode-2 call sends null.
     */
    public String lastReferId;

    public CollectListPresenter(ICollectDataModel model, CollectListContract.View view) {
        super(model, view);
        initStateView(view.getStateView());
    }

    public final void initStateView(View container) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView())
                .addState("empty", new EmptyView(Utils.getStringById(R.string.collect_empty_tips),
                        Utils.getStringById(R.string.collect_empty_remark), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Retry always reloads type 256 with loadMode 0, meaning the loading state
                        // and a fresh first request, whatever type the failed request used.
                        loadCollectSet(256, 0);
                    }
                }))
                .addState("error", new ErrorView(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        loadCollectSet(256, 0);
                    }
                }));

        stateService = builder.build();
        stateService.wrap(container);
    }

    // loadMode 0 shows the loading state, 2 continues from the last referId
    public void loadCollectSet(int type, final int loadMode) {
        // Example: with loadMode 2 after a page whose referId was "r", this requests (type, "r",
        // 20); any other mode sends an empty string instead, and the count is always 20.
        final Observable<CollectSet> observable = model.getCollectSet(type, loadMode == 2 ? lastReferId : "", 20).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only mode 0 shows the loading state; other modes keep the current
                        // content visible while fetching.
                        if (loadMode == 0) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());

        final DisposableObserver<CollectSet> disposableObserver = new DisposableObserver<CollectSet>() {
            @Override
            public void onNext(CollectSet value) {
                // Restoring content first clears any loading state from mode 0 before the result
                // is examined.
                stateService.restoreContentOnMainThread();
                // A null result shows the empty state unless paging in mode 2, where nothing
                // visible changes.
                if (value == null) {
                    if (loadMode != 2)
                        stateService.showStateOnMainThread("empty");
                } else {
                    List<CollectItem> list = value.getCollectionList();
                    // A null list is not treated as empty: it reaches the else branch and still
                    // updates lastReferId. In mode 2 an empty list only shows a toast and keeps
                    // lastReferId, so the next mode-2 call repeats the same referId.
                    if (list != null && list.size() == 0) {
                        if (loadMode != 2)
                            stateService.showStateOnMainThread("empty");
                        else {
                            ToastUtil.showCustomToast("到底啦");
                        }
                    } else {
                        lastReferId = value.referId;
                    }

                }
                // The view is called for every result, including a null value and empty pages, so
                // showCollectSet must handle null.
                view.showCollectSet(value, loadMode);
            }

            @Override
            public void onError(Throwable e) {
                // Paging errors in mode 2 are silent; other modes replace the loading state with
                // the retryable error state.
                if (loadMode != 2)
                    stateService.showStateOnMainThread("error");
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    public void submitCollectOperation(final long opusId, int opusType, final int position) {
        // Note the argument order: opusType comes first here and the operation is always 1;
        // position is only carried through to tell the view which row the result belongs to.
        final Observable<DataResult> observable = model.operateCollect(opusType, opusId, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        final DisposableObserver<DataResult> disposableObserver = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult value) {
                // The server status is passed through without being interpreted here.
                view.onCollectOperationResult(value.getStatus(), opusId, position);
            }

            @Override
            public void onError(Throwable e) {
                // status reported when the request itself failed
                view.onCollectOperationResult(-1010101010, opusId, position);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    /**
     * Returns the same instance as the public stateService field, built in the constructor.
     */
    public UiStateService getStateService() {
        return stateService;
    }
}
