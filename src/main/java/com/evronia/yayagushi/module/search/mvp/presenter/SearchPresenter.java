/*
 * Runs a combined search. Each call requests a page of resources and a list of anchors, zips them
 * into one flat list of SearchAnthorInfo rows and hands that list to the view. A UiStateService
 * wrapped around the view's state view shows the loading, empty and error screens. The resource
 * cursor is kept in referId between calls, so a next-page load relies on the previous response.
 * keyword keeps the last query for the retry buttons, and each subscription is passed to
 * addDisposable from the base presenter.
 */
package com.evronia.yayagushi.module.search.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.model.search.SearchAnthorInfo;
import com.evronia.yayagushi.model.search.SearchInfo;
import com.evronia.yayagushi.module.search.mvp.contract.SearchContract;
import com.evronia.yayagushi.module.search.mvp.model.ISearchDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorStateView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchDataModel, SearchContract.View> {

    /**
     * Built in the constructor by setupStateViews, so it is set before any search runs; every
     * state change below goes through its main-thread methods.
     */
    public UiStateService uiStateService;
    public String keyword;
    /**
     * Cursor for the resource query: cleared on a fresh search, replaced from each resource
     * response and sent unchanged on a mode 2 call.
     */
    public String referId;

    public SearchPresenter(ISearchDataModel model, SearchContract.View view) {
        this(model, view, 0);
    }

    /**
     * topPaddingDp is added as top padding to the loading, empty and error screens; the
     * two-argument constructor passes 0.
     */
    public SearchPresenter(ISearchDataModel model, SearchContract.View view, int topPaddingDp) {
        super(model, view);
        setupStateViews(view.getStateView(), topPaddingDp);
    }


    // loadMode 0 shows the loading state on subscribe, 2 loads the next page
    public void search(int categoryId, final int loadMode, final String key, int pageSize) {

        // Any mode other than 2, including values besides 0 such as 1, restarts from the first
        // page, but such a mode shows no loading state and on error only toasts.
        if (loadMode != 2) {
            referId = "";
        }
        keyword = key;

        // referId is read here when the chain is built, so the request carries the cursor from the
        // previous response; the map below then replaces it for the next page.
        Observable<List<SearchInfo.SearchResourceItem>> resourcesObservable = model.searchResources(categoryId, key, pageSize, referId)
                .map(new Function<SearchInfo, List<SearchInfo.SearchResourceItem>>() {
                    @Override
                    public List<SearchInfo.SearchResourceItem> apply(SearchInfo searchInfo) throws Exception {
                        if (searchInfo != null) {
                            // A null cursor in the response keeps the old one, so a further mode 2
                            // call sends the same cursor again.
                            referId = searchInfo.referId == null ? referId : searchInfo.referId;
                            if (!CollectionsUtil.isEmpty(searchInfo.resourceList)) {
                                return searchInfo.resourceList;
                            }
                        }
                        // A null response or empty list becomes an empty list, because RxJava does
                        // not allow a map to emit null and the combiner expects a list.
                        return new ArrayList<>();
                    }
                });

        // Anchors are always requested with an empty cursor, so every call, next pages included,
        // asks for the first anchor page; mode 2 then drops it in the combiner.
        Observable<List<AnchorInfo.AnthorInfoItem>> anthorsObservable = model.searchAnchors(categoryId, key, pageSize, "").map(new Function<AnchorInfo, List<AnchorInfo.AnthorInfoItem>>() {
            @Override
            public List<AnchorInfo.AnthorInfoItem> apply(AnchorInfo searchInfo) throws Exception {
                if (searchInfo != null) {
                    List<AnchorInfo.AnthorInfoItem> anthorItems = searchInfo.announcerList;
                    if (!CollectionsUtil.isEmpty(anthorItems)) {
                        return anthorItems;
                    }
                }
                return new ArrayList<>();
            }
        });


        // zip pairs the first emission of each source; if either source errors the whole search
        // goes to onError and nothing partial is shown. Example: 3 anchors and 5 resources in mode
        // 0 give 6 rows, one anchor row then five resource rows; in mode 2 the same data gives
        // only the 5 resource rows.
        DisposableObserver<List<SearchAnthorInfo>> disposableObserver = Observable.zip(resourcesObservable, anthorsObservable, new BiFunction<List<SearchInfo.SearchResourceItem>, List<AnchorInfo.AnthorInfoItem>, List<SearchAnthorInfo>>() {
            @Override
            public List<SearchAnthorInfo> apply(List<SearchInfo.SearchResourceItem> resources, List<AnchorInfo.AnthorInfoItem> anthors) throws Exception {
                List<SearchAnthorInfo> items = new ArrayList<>();
                if (!CollectionsUtil.isEmpty(anthors)) {
                    if (loadMode != 2) {
                        // All anchors go into a single row of type 1 placed first; each resource
                        // gets its own row of type 3.
                        items.add(new SearchAnthorInfo(1, null, anthors, key));
                    }
                }
                if (!CollectionsUtil.isEmpty(resources)) {
                    for (SearchInfo.SearchResourceItem item : resources) {
                        items.add(new SearchAnthorInfo(3, item, null, key));
                    }
                }
                return items;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (loadMode == 0) {
                    uiStateService.showStateOnMainThread("loading");
                }
            }
        }).subscribeWith(new DisposableObserver<List<SearchAnthorInfo>>() {
            @Override
            public void onError(Throwable e) {
                // The content is restored first so a loading screen is cleared; mode 0 then shows
                // the error screen with its retry button.
                uiStateService.restoreContentOnMainThread();
                if (loadMode == 0) {
                    uiStateService.showStateOnMainThread("error");
                } else {
                    // A failed later page keeps the list on screen and toasts only when no network
                    // is available; other errors show nothing.
                    if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(List<SearchAnthorInfo> resourceItems) {
                uiStateService.restoreContentOnMainThread();
                // For a next page an empty result is not an error: the list stays and a fixed
                // toast is shown instead of the empty screen.
                if (loadMode == 2) {
                    if (!CollectionsUtil.isEmpty(resourceItems)) {
                        view.showSearchResults(resourceItems, loadMode);
                    } else {
                        ToastUtil.showCustomToast("到底啦");
                    }
                } else {
                    // A first page with neither anchors nor resources shows the empty screen,
                    // whose click retries the search.
                    if (CollectionsUtil.isEmpty(resourceItems)) {
                        uiStateService.showStateOnMainThread("empty");
                    } else {
                        view.showSearchResults(resourceItems, loadMode);
                    }
                }
            }
        });
        addDisposable(disposableObserver);
    }

    /**
     * Final, so a subclass cannot override this method that the constructor calls.
     */
    public final void setupStateViews(View contentView, int topPaddingDp) {
        LoadingView loadingView = new LoadingView();
        ErrorStateView emptyView = new EmptyPicView(contentView.getContext().getResources().getString(R.string.tip_cannot_find_content), contentView.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both retry listeners rerun search in mode 0 with category 256, page size 20 and
                // the stored keyword, not the arguments of the failed call.
                search(256, 0, keyword, 20);
            }
        });
        ErrorStateView errorView = new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(256, 0, keyword, 20);
            }
        });

        // The same top padding goes on all three screens so they line up under the same offset.
        loadingView.setPaddingIncrement(0, topPaddingDp, 0, 0);
        emptyView.setPaddingIncrement(0, topPaddingDp, 0, 0);
        errorView.setPaddingIncrement(0, topPaddingDp, 0, 0);

        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", loadingView);
        builder.addState("empty", emptyView);
        builder.addState("error", errorView);
        uiStateService = builder.build();
        // The content view is wrapped only after all three states are registered under the keys
        // that search uses.
        uiStateService.wrap(contentView);
    }
}
