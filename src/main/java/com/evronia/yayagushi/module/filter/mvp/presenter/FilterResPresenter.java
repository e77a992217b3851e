/*
 * Loads paged filter recommendations and filtered resource lists from the model, hands the results
 * to the view, and drives a loading/empty/error overlay wrapped around the view's state view.
 * Paging uses string cursors: referId and nextReferId hold the cursor for the next page of each
 * list, and lastReferId holds the cursor of the request in flight so repeat calls can be dropped.
 * Both lists share lastReferId, and "-10000" means either no more pages or no request in flight. A
 * loadType of 0 or 1 restarts from an empty cursor, and only 0 shows the loading overlay.
 */
package com.evronia.yayagushi.module.filter.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.filter.mvp.contract.FilterResContract;
import com.evronia.yayagushi.module.filter.mvp.model.IFilterResDataModel;
import com.evronia.yayagushi.pt.PublishType;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.EmptyTextView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class FilterResPresenter extends BasePresenter<IFilterResDataModel, FilterResContract.View> {
    /**
     * Built once by initStateView from the constructor, with the states "loading", "text_empty",
     * "empty" and "error"; every load callback shows or restores states through it.
     */
    public UiStateService stateService;

    /**
     * Cursor for loadResources: "" requests the first page, "-10000" means the end was reached,
     * anything else is the last referId of the previous page.
     */
    public String referId = "";
    /**
     * Cursor for loadRecommends, with the same "" and "-10000" meanings as referId.
     */
    public String nextReferId = "";
    // "-10000" marks that no request is in flight / no further page exists
    public String lastReferId = "-10000";
    /**
     * The sort type, range, filter and page size of the latest fetchResources call are stored so
     * the overlay retry buttons can repeat that query.
     */
    public int sortType;
    public long rangeStart;
    public long rangeEnd;
    public String filter;
    public int pageSize;

    public FilterResPresenter(IFilterResDataModel model, FilterResContract.View view) {
        super(model, view);
        // Runs during construction, so the overlay exists before any load can call
        // showStateOnMainThread.
        initStateView(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    /**
     * Requests one page of recommendations for the type. The result is filtered and passed to
     * view.showRecommends together with loadType.
     */
    public void loadRecommends(final int type, final int loadType, final int pageSize) {
        this.pageSize = pageSize;
        if (loadType == 0 || loadType == 1) {
            nextReferId = "";
        }
        // Drops the call at the end of the list or when this cursor is already in flight. For
        // example, after a page ends with cursor "abc", two quick scroll calls both see
        // nextReferId "abc": the first sets lastReferId to "abc", and the second matches it and
        // returns.
        if (TextUtils.equals(nextReferId, "-10000") || TextUtils.equals(nextReferId, lastReferId)) {
            return;
        }
        lastReferId = nextReferId;
        Observable<FilterRecommendData> observable = model.loadRecommends(type, lastReferId, pageSize)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            // Only an initial load (loadType 0) covers the content with the
                            // loading state.
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                });
        DisposableObserver<FilterRecommendData> observer = new DisposableObserver<FilterRecommendData>() {
            @Override
            public void onNext(FilterRecommendData filterRecommendData) {
                // Clears the in-flight marker so the next cursor, even the same one, is accepted
                // again.
                lastReferId = "-10000";
                stateService.restoreContentOnMainThread();
                List<FilterRecommendData.Recommend> recommendList = null;
                if (filterRecommendData != null && filterRecommendData.recommendList != null && filterRecommendData.recommendList.size() > 0) {
                    int size = filterRecommendData.recommendList.size();
                    String nextReferId2 = filterRecommendData.recommendList.get(size - 1).referId;
                    // If the server's last referId equals the current cursor, the page is treated
                    // as the end: the cursor becomes "-10000" and the view receives null.
                    if (!TextUtils.equals(nextReferId2, nextReferId)) {
                        // A short page ends paging. With pageSize 20, 12 items set the cursor to
                        // "-10000", while 20 items keep the last item's referId.
                        nextReferId = size >= pageSize ? nextReferId2 : "-10000";
                        recommendList = new ArrayList<>(size);

                        for (FilterRecommendData.Recommend recommend : filterRecommendData.recommendList) {
                            // Entries of moduleType 1 are kept only with more than two entities.
                            // All other entries must lie in their time window and must not be
                            // blocked by publish type.
                            if (recommend.moduleType == 1) {
                                if (recommend.recommendEntityList != null && recommend.recommendEntityList.size() > 2) {
                                    recommendList.add(recommend);
                                }
                            } else if (isInTimeRange(recommend.startTime, recommend.endTime) && !isPublishBlocked(recommend.publishType)) {
                                recommendList.add(recommend);
                            }
                        }
                    } else {
                        nextReferId = "-10000";
                    }
                }
                // recommendList stays null for an empty or null response or a repeated cursor, so
                // the view must accept null.
                view.showRecommends(loadType, recommendList);
            }

            @Override
            public void onError(Throwable e) {
                lastReferId = "-10000";
                // A failed request also reports null and clears the in-flight marker, so a retry
                // with the same cursor goes through.
                view.showRecommends(loadType, null);
            }

            @Override
            public void onComplete() {
            }

            private boolean isInTimeRange(long startTime, long endTime) {
                long now = System.currentTimeMillis();
                // Both bounds are inclusive and compared in epoch milliseconds.
                return now >= startTime && now <= endTime;
            }

            private boolean isPublishBlocked(int publishType) {
                // Hides an entry only when PublishType.isPt matches its type and
                // AccountHelper.isVip2 is true.
                return PublishType.isPt(publishType) && AccountHelper.isVip2();
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }

    public void loadResources(int mode, int loadType, long rangeStart, long rangeEnd,
                              String filter, int sortType, int pageSize) {
        // Initial loads and refreshes restart from the first page; other load types continue from
        // the stored referId.
        if (loadType == 0 || loadType == 1) {
            referId = "";
        }
        fetchResources(mode, loadType, rangeStart, rangeEnd, filter, sortType, pageSize, referId);
    }

    public void fetchResources(int mode, final int loadType, final long rangeStart2, final long rangeEnd2,
                               final String filter2, final int sortType2, int pageSize2, String referId2) {
        rangeStart = rangeStart2;
        rangeEnd = rangeEnd2;
        filter = filter2;
        sortType = sortType2;
        pageSize = pageSize2;
        // An exhausted cursor only shows the end-of-list toast and makes no request.
        if (TextUtils.equals(referId2, "-10000")) {
            ToastUtil.showCustomToast("到底啦");
        } else if (TextUtils.equals("", referId2) || !TextUtils.equals(referId2, lastReferId)) {
            referId = referId2;
            lastReferId = referId2;
            Observable<FilterResInfo> observable = model.loadResources(mode,
                    String.valueOf(rangeStart2),
                    String.valueOf(rangeEnd2), filter2, sortType2, referId,
                    pageSize).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (loadType == 0) {
                        stateService.showStateOnMainThread("loading");
                    }
                }
            });
            // pageSize2 is not final, so it is copied for the anonymous observer, which compares
            // the page length against it.
            final int finalPageSize = pageSize2;
            DisposableObserver<FilterResInfo> observer = new DisposableObserver<FilterResInfo>() {
                @Override
                public void onNext(FilterResInfo filterResInfo) {
                    lastReferId = "-10000";
                    // The response is applied only if the view still reports this request's range
                    // and filter as selected, so a late reply to an older selection does not
                    // replace newer content.
                    if (view.isSelectionValid(rangeStart2, rangeEnd2, filter2)) {
                        stateService.restoreContentOnMainThread();
                        if (filterResInfo == null) {
                            stateService.showStateOnMainThread("text_empty");
                        } else if (!CollectionsUtil.isEmpty(filterResInfo.resourceList)) {
                            List<FilterResInfo.ResourceList> resourceList = filterResInfo.resourceList;
                            String nextReferId = resourceList.get(resourceList.size() - 1).referId;
                            // Same end rule as recommendations: a repeated last referId sets
                            // "-10000" and shows nothing, and a page shorter than finalPageSize
                            // ends paging after showing it.
                            if (!TextUtils.equals(nextReferId, referId)) {
                                referId = resourceList.size() >= finalPageSize ? nextReferId : "-10000";
                                view.showResources(loadType, resourceList);
                            } else {
                                referId = "-10000";
                            }
                        } else if (loadType != 2) {
                            stateService.showStateOnMainThread("text_empty");
                        } else {
                            ToastUtil.showCustomToast("到底啦");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    lastReferId = "-10000";
                    if (view.isSelectionValid(rangeStart2, rangeEnd2, filter2)) {
                        stateService.restoreContentOnMainThread();
                        // Only an initial load replaces the content with the empty overlay. The
                        // network toast appears for any load type when the device is offline.
                        if (loadType == 0) {
                            stateService.showStateOnMainThread("text_empty");
                        }
                        if (!NetUtil.isNetworkConnected(MainApplication.getInstance())) {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                        }
                    }
                }

                @Override
                public void onComplete() {
                }
            };
            observable.subscribe(observer);
            addDisposable(observer);
        }
    }

    public final void initStateView(View mainView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("text_empty", new EmptyTextView(mainView.getContext().getString(R.string.filter_nodata_notice), mainView.getContext().getResources().getColor(R.color.color_ffffff)));
        // Both retry listeners reload the first page with mode 256 and loadType 0 from the stored
        // fields, which are still defaults (0, null) before any fetchResources call.
        builder.addState("empty", new EmptyPicView(mainView.getContext().getResources().getString(R.string.tip_cannot_find_content), mainView.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResources(256, 0, rangeStart, rangeEnd, filter, sortType, pageSize);
            }
        }));
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResources(256, 0, rangeStart, rangeEnd, filter, sortType, pageSize);
            }
        }));
        stateService = builder.build();
        // The overlay wraps the view returned by getStateView, and the retry buttons work only
        // after this line has run.
        stateService.wrap(mainView);
    }
}
