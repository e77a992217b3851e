/*
 * Loads pages of a label's filtered resources and switches the wrapped state view between loading,
 * empty, error and content. Each call stores the filter, value, sort key and time range, so the
 * empty and error retry handlers can repeat a full load with them. Paging uses a cursor: after
 * each non-empty page, appendResources records the last item's referId. A type-2 load sends that
 * id, and any other type sends an empty cursor. The load type also decides whether state screens
 * or toasts report the outcome.
 */
package com.evronia.yayagushi.module.label.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.label.mvp.contract.LabelContract;
import com.evronia.yayagushi.module.label.mvp.model.ILabelDataModel;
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

public class LabelPresenter extends BasePresenter<ILabelDataModel, LabelContract.View> {

    private String filterGroup;
    private String filterValue;
    private String sortKey;
    private int filterType;
    /**
     * Cursor for type-2 loads; it changes only when a page has at least one item, so an empty page
     * keeps the previous cursor.
     */
    private String lastReferId;
    private UiStateService stateService;

    public LabelPresenter(ILabelDataModel model, LabelContract.View rootView) {
        super(model, rootView);
        initStateService(rootView.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    // loadType 0 is a full load with state views, 2 continues after the last loaded item
    public void loadResources(final int loadType, int labelId, String filterGroup, String filterValue, String sortKey, int filterType) {
        // Settings are saved before the request, so a later retry from the empty or error view
        // reuses them even if this load fails.
        this.filterGroup = filterGroup;
        this.filterValue = filterValue;
        this.sortKey = sortKey;
        this.filterType = filterType;

        // Page size is fixed at 40; for example, loadType 2 after a page whose last item had
        // referId "r9" sends "r9", while any other type sends "" and starts from the beginning.
        Observable<FilterResInfo> observable = model
                .fetchFilterResources(labelId, filterGroup, filterValue, sortKey, filterType, loadType != 2 ? "" : lastReferId,
                        40)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only a full load (type 0) covers the screen with the loading view; other
                        // types load behind the current content.
                        if (loadType == 0) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                });
        DisposableObserver<FilterResInfo> disposableObserver = new DisposableObserver<FilterResInfo>() {
            @Override
            public void onNext(FilterResInfo result) {
                stateService.restoreContentOnMainThread();
                if (result != null) {
                    List<FilterResInfo.ResourceList> data = result.resourceList;
                    // For a continuation, an empty page is treated as the end of the list: a toast
                    // is shown and the existing items stay instead of the empty state.
                    if (loadType == 2) {
                        if (!CollectionsUtil.isEmpty(data)) {
                            // Runs before the view gets the list, so every item already has
                            // viewType set and lastReferId points at this page's last item.
                            appendResources(data);
                            view.showResourceList(data, result.labelDescription, result.labelName, loadType);
                        } else {
                            ToastUtil.showCustomToast("到底啦");
                        }
                    } else {
                        if (!CollectionsUtil.isEmpty(data)) {
                            appendResources(data);
                            view.showResourceList(data, result.labelDescription, result.labelName, loadType);
                        } else {
                            stateService.showStateOnMainThread("empty");
                        }
                    }
                } else {
                    // A null response shows the empty state for every load type, continuations
                    // included.
                    stateService.showStateOnMainThread("empty");
                }
            }

            @Override
            public void onError(Throwable error) {
                stateService.restoreContentOnMainThread();
                // A failed full load shows the error view; other types only toast, and only when
                // there is no network, so other failures stay silent.
                if (loadType == 0) {
                    stateService.showStateOnMainThread("error");
                } else if (!NetUtil.isNetworkConnected(MainApplication.getInstance())) {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(disposableObserver);
        addDisposable(disposableObserver);
    }

    private void initStateService(final View targetView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyView(targetView.getContext().getString(R.string.tip_cannot_find_content),
                targetView.getContext().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries restart as a full load with label id 0 and the saved settings.
                loadResources(0, 0, filterGroup, filterValue, sortKey, filterType);
            }
        }));
        builder.addState("offline", new OfflineView());
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResources(0, 0, filterGroup, filterValue, sortKey, filterType);
            }
        }));
        stateService = builder.build();
        stateService.wrap(targetView);
    }

    /**
     * Copies each item's resourceType into viewType and keeps the final item's referId as the next
     * cursor; callers skip empty lists, so the cursor always comes from a real item.
     */
    private void appendResources(List<FilterResInfo.ResourceList> recommendList) {
        for (int i = 0; i < recommendList.size(); i++) {
            FilterResInfo.ResourceList item = recommendList.get(i);
            item.viewType = item.resourceType;
            if (i == recommendList.size() - 1) {
                lastReferId = item.referId;
            }
        }
    }

}
