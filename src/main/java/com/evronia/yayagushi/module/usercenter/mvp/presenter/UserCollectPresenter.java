/*
 * Loads the user's collection list one page at a time through the model and switches the view
 * between content, a loading overlay and an error overlay. The paging cursor `referId` is shared
 * between calls: each `loadCollections` call sends it, and each response replaces it. A first-page
 * call clears the cursor. Only a page-0 call shows the loading overlay. Results come back on the
 * main thread and either go to the view or switch it to the error state.
 */
package com.evronia.yayagushi.module.usercenter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.model.usercenter.CollectItem;
import com.evronia.yayagushi.model.usercenter.UserCollectInfo;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserCollectContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.IUserCollectModel;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;
import com.evronia.yayagushi.view.stateview.ViewState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserCollectPresenter extends BasePresenter<IUserCollectModel, UserCollectContract.View> {
    private UiStateService stateService;
    /**
     * Cursor sent with each request and replaced by every non-null response; it is reset to an
     * empty string before page 0 or 1, so page 2 continues from whatever page 1 returned.
     */
    private String referId;

    public void loadCollections(final int page, int pageSize) {
        // Both 0 and 1 count as a first page, so either starts again from an empty cursor.
        if (page == 0 || page == 1) {
            referId = "";
        }
        // The request carries only the cursor and `pageSize`, not the page number, so paging
        // depends on `referId` being kept from the previous response.
        addDisposable(model.getCollectList(272, referId, pageSize)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Page 1 also resets the cursor but shows no loading overlay; later pages
                        // never do.
                        if (page == 0) {
                            stateService.showState(ViewState.STATE_LOADING);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserCollectInfo>() {
                    @Override
                    public void onNext(UserCollectInfo info) {
                        // Clearing any loading overlay first lets the content or a fresh error
                        // state replace it.
                        stateService.restoreContent();
                        if (info == null) {
                            stateService.showState(ViewState.STATE_ERROR);
                        } else {
                            List<CollectItem> items = info.collectionList;
                            // The cursor is updated even when the returned list is empty.
                            referId = info.referId;
                            if (items != null && items.size() > 0) {
                                view.showCollections(items, page);
                            } else {
                                // An empty or null list shows the error state on every page, not
                                // just the first.
                                stateService.showState(ViewState.STATE_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateService.restoreContent();
                        stateService.showState(ViewState.STATE_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public UserCollectPresenter(IUserCollectModel model, UserCollectContract.View view) {
        super(model, view);
        // The error state's retry reloads from page 0 through RetryClickListener.
        RetryClickListener retryListener = new RetryClickListener();
        retryListener.presenter = this;
        stateService = new UiStateService.Builder()
                .addState(ViewState.STATE_LOADING, new LoadingView())
                .addState(ViewState.STATE_ERROR, new ErrorView(retryListener))
                .build();
        // After wrapping, `showState` and `restoreContent` swap overlays over the view's state
        // view, so the view must supply it during construction.
        stateService.wrap(view.getStateView());
    }

    /**
     * Holds the presenter in a field rather than capturing it; the constructor assigns it before
     * the error view can be clicked.
     */
    static class RetryClickListener implements View.OnClickListener {
        UserCollectPresenter presenter;

        @Override
        public void onClick(View v) {
            presenter.loadCollections(0, 20);
        }
    }
}
