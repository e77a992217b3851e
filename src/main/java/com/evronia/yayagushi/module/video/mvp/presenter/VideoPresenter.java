/*
 * Runs the video screen. It fetches a resource's detail set, its chapter list and its price info
 * in parallel and merges them into one VideoInfo for the view. A UiStateService wrapped around the
 * view's state area switches between the loading, offline, error, empty and content states. When a
 * network is available, the price is written onto the resource and chapters, which decides per
 * chapter whether it is free, and the chapters may be re-sorted by descending section. Two other
 * methods load a single chapter's detail and report it with a status code, and every subscription
 * is registered through addDisposable.
 */
package com.evronia.yayagushi.module.video.mvp.presenter;

import android.text.TextUtils;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.video.VideoInfo;
import com.evronia.yayagushi.module.video.mvp.contract.VideoContract;
import com.evronia.yayagushi.module.video.mvp.model.IVideoModel;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.stateview.EmptyView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;
import com.evronia.yayagushi.view.stateview.OfflineView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VideoPresenter extends BasePresenter<IVideoModel, VideoContract.View> {
    /**
     * Set by loadVideoInfo so that retry taps on the error and empty views reload the same
     * resource.
     */
    public long resourceId;
    public int resourceType;
    /**
     * Built and wrapped around the view in the constructor, switched by string keys during loads,
     * and released in release().
     */
    public UiStateService stateService;

    public VideoPresenter(IVideoModel model, VideoContract.View view) {
        super(model, view);
        // This must run during construction because loadVideoInfo uses stateService without a null
        // check, both at subscription time and in its observer.
        setupStateService(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    public final void setupStateService(android.view.View view) {
        UiStateService.Builder builder = new UiStateService.Builder();
        // These keys must match the strings later passed to showStateOnMainThread for the loading,
        // offline, error and empty views to appear.
        builder.addState("loading", new LoadingView());
        builder.addState("offline", new OfflineView());
        builder.addState("error", new ErrorView(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The retry does not reuse the original type, page or pageSize. It reloads
                        // with type 0, page 1 and 200 items, and always shows the loading state.
                        loadVideoInfo(true, 0, resourceId, resourceType, 1, 200);
                    }
                }));
        builder.addState("empty", new EmptyView(Utils.getStringById(R.string.video_no_resource), "", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        loadVideoInfo(true, 0, resourceId, resourceType, 1, 200);
                    }
                }));
        stateService = builder.build();
        stateService.wrap(view);
    }

    public void loadVideoInfo(boolean showLoading, final int type, long resourceId, final int resourceType, final int page, final int pageSize) {
        // These are stored before any request is built, so a retry triggered while this load is
        // still failing reuses the same ids.
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        Observable<ResourceDetailSet> setObservable = ServerFactory.getResourceServer().getResourceDetailSet(type, resourceId);
        Observable<List<ChapterItem>> chapterObservable = ServerFactory.getResourceServer().getChapterItems(type, resourceId, resourceType, page, pageSize);
        // 合并商品详情和章节
        Observable<VideoInfo> infoObservable = Observable.zip(
                setObservable,
                chapterObservable,
                new BiFunction<ResourceDetailSet, List<ChapterItem>, VideoInfo>() {
                    @Override
                    public VideoInfo apply(ResourceDetailSet resourceDetailSet, List<ChapterItem> list) throws Exception {
                        // zip pairs the first emission of each source, so VideoInfo is built only
                        // after both the detail set and the chapters arrive. If either request
                        // fails, the merged stream fails and ends in the observer's onError.
                        return new VideoInfo(list, resourceDetailSet);
                    }
                });
        // 合并价格
        Observable<VideoInfo> zipObservable = Observable.zip(infoObservable,
                model.getPriceInfo(resourceId, 100)
                        .observeOn(Schedulers.io()),
                new BiFunction<VideoInfo, PriceInfo, VideoInfo>() {
            @Override
            public VideoInfo apply(VideoInfo videoInfo, PriceInfo priceInfo) throws Exception {
                    // Connectivity is checked when the results are merged. With no network, the
                    // VideoInfo passes through with its pricing fields and chapter order exactly
                    // as fetched.
                    if (NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        applyPriceToResource(videoInfo.mResourceDetailSet, priceInfo);
                        applyPriceToChapters(videoInfo.mChapterItemList, priceInfo);
                        // Sorting runs after both price steps. It only reorders the list and reads
                        // section, so the strategy values written above move with their chapters.
                        sortChapters(videoInfo.mResourceDetailSet, videoInfo.mChapterItemList);
                }
                return videoInfo;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The loading state is shown when the chain is subscribed, and only if the caller
                // asked for it. showStateOnMainThread lets this run from any thread.
                if (showLoading) {
                    stateService.showStateOnMainThread("loading");
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<VideoInfo> observer = new DisposableObserver<VideoInfo>() {
            @Override
            public void onNext(VideoInfo videoInfo) {
                // A null VideoInfo, or one with no chapters, shows the empty state even if the
                // detail set loaded. Otherwise, content is restored before the view is filled so
                // the data is not hidden behind a state view.
                if (videoInfo == null || CollectionsUtil.isEmpty(videoInfo.mChapterItemList)) {
                    stateService.showStateOnMainThread("empty");
                } else {
                    stateService.restoreContentOnMainThread();
                    view.showVideoInfo(videoInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RxThrowableException) {
                    RxThrowableException throwableException = (RxThrowableException) e;
                    // Status 11002 selects the offline view. Every other failure, including errors
                    // that are not RxThrowableException, falls through to the error view and its
                    // retry.
                    if (throwableException.getStatus() == 11002) {
                        stateService.showStateOnMainThread("offline");
                        return;
                    }
                }
                stateService.showStateOnMainThread("error");
            }

            @Override
            public void onComplete() {

            }
        };
        zipObservable.subscribeWith(observer);
        // Registering the observer lets the base presenter dispose of it along with its other
        // subscriptions.
        addDisposable(observer);
    }

    /**
     * 根据价格信息重新定义章节是否可以听
     */
    public final void applyPriceToChapters(List<ChapterItem> chapterItemList, PriceInfo priceInfo) {
        // parseIndexRanges turns freeChapters into section numbers held as strings. Each one is
        // read with Integer.parseInt, which throws on a non-numeric entry.
        ArrayList<String> freeIndexList = Utils.parseIndexRanges(priceInfo.freeChapters);
        if (!CollectionsUtil.isEmpty(chapterItemList)) {
            for (int i = 0; i < chapterItemList.size(); i++) {
                BaseChapter chapter = chapterItemList.get(i);
                if (!CollectionsUtil.isEmpty(freeIndexList)) {
                    for (int j = 0; j < freeIndexList.size(); j++) {
                        int freeIndex = Integer.parseInt(freeIndexList.get(j));
                        // Example: with a free list of [1, 2], a chapter at section 2 first takes
                        // the paid values at j=0, then matches at j=1, resets strategy, payType
                        // and buyType to 0, and breaks. A chapter at section 5 keeps the paid
                        // values from the last pass.
                        if (freeIndex == chapter.section) {
                            chapter.strategy = 0;
                            chapter.payType = 0;
                            chapter.buyType = 0;
                            break;
                        } else {
                            chapter.strategy = priceInfo.strategy;
                            chapter.payType = priceInfo.priceType;
                            // buyType is 1 when priceInfo.buys is null or empty, and 2 otherwise.
                            chapter.buyType = TextUtils.isEmpty(priceInfo.buys) ? 1 : 2;
                        }
                    }
                } else {
                    // With no free sections listed, every chapter gets the price's strategy and
                    // type.
                    chapter.strategy = priceInfo.strategy;
                    chapter.payType = priceInfo.priceType;
                    chapter.buyType = TextUtils.isEmpty(priceInfo.buys) ? 1 : 2;
                }
            }
        }
    }

    /**
     * Only strategy is copied onto the resource detail, and a null set or detail leaves nothing to
     * update. priceInfo itself is dereferenced, so it must not be null.
     */
    public final void applyPriceToResource(ResourceDetailSet resourceDetailSet, PriceInfo priceInfo) {
        if (resourceDetailSet != null) {
            ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            if (resourceDetail != null) {
                resourceDetail.strategy = priceInfo.strategy;
            }
        }
    }

    public void loadChapter(int type, final long resourceId, final long chapterId) {
        // No schedulers are applied here, unlike in loadChapterWithPrice, so the thread of the
        // callbacks depends on the Observable the model returns.
        Observable<ChapterDetailItem> observable = model.loadChapterDetail(type, resourceId, chapterId, 1);
        DisposableObserver<ChapterDetailItem> observer = new DisposableObserver<ChapterDetailItem>() {
            @Override
            public void onNext(ChapterDetailItem chapterDetailItem) {
                // A null item is reported with status -1000000, the same code used for errors that
                // are not RxThrowableException.
                if (chapterDetailItem != null) {
                    view.showChapterDetail(chapterDetailItem, 0);
                } else {
                    view.showChapterDetail(null, -1000000);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RxThrowableException) {
                    RxThrowableException exception = (RxThrowableException) e;
                    // Connectivity is checked when the failure arrives. With no network, the view
                    // gets -100001 instead of the server's status.
                    if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        view.showChapterDetail(null, -100001);
                    } else {
                        view.showChapterDetail(null, exception.getStatus());
                    }
                } else {
                    view.showChapterDetail(null, -1000000);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * 合并价格逻辑
     */
    public void loadChapterWithPrice(int type, long resourceId, long chapterId) {
        Observable<ChapterDetailItem> observable = model.loadChapterDetail(type, resourceId, chapterId, 1);
        Observable<PriceInfo> priceInfoObservable = model.getPriceInfo(resourceId, 100);

        // zip waits for both the chapter detail and the price. An error from either request
        // reaches onError, and the requests run on the io scheduler while results are delivered on
        // the main thread.
        Observable<ChapterDetailItem> combineObservabel = Observable.zip(observable, priceInfoObservable, new BiFunction<ChapterDetailItem, PriceInfo, ChapterDetailItem>() {
            @Override
            public ChapterDetailItem apply(ChapterDetailItem detailItem, PriceInfo priceInfo) throws Exception {
                return detailItem;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Status handling is the same as in loadChapter: 0 on success, -1000000 for a null item or
        // a non-server error, -100001 when offline, and otherwise the server's status.
        DisposableObserver<ChapterDetailItem> observer = new DisposableObserver<ChapterDetailItem>() {
            @Override
            public void onNext(ChapterDetailItem chapterDetailItem) {
                if (chapterDetailItem != null) {
                    view.showChapterDetail(chapterDetailItem, 0);
                } else {
                    view.showChapterDetail(null, -1000000);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RxThrowableException) {
                    RxThrowableException exception = (RxThrowableException) e;
                    if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        view.showChapterDetail(null, -100001);
                    } else {
                        view.showChapterDetail(null, exception.getStatus());
                    }
                } else {
                    view.showChapterDetail(null, -1000000);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        combineObservabel.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * 某些节目的章节的排序规则相反
     */
    public final void sortChapters(ResourceDetailSet resourceDetailSet, List<ChapterItem> mDataList) {
        if (resourceDetailSet != null) {
            ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            // Only sortType 1 reorders the list. Any other value, a missing detail or an empty
            // list keeps the chapters in the order they were fetched.
            if (resourceDetail != null && resourceDetail.sortType == 1) {
                if (!CollectionsUtil.isEmpty(mDataList)) {
                    java.util.Collections.sort(mDataList, new Comparator<ChapterItem>() {
                        @Override
                        public int compare(ChapterItem o1, ChapterItem o2) {
                            // This sorts by descending section, so sections [1, 3, 2] become [3,
                            // 2, 1]. Collections.sort works in place, so the VideoInfo holding
                            // this list sees the new order.
                            return o2.section - o1.section;
                        }
                    });
                }
            }
        }
    }
}
