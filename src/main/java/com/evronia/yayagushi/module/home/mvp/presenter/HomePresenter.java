/*
 * Drives the home feed screen: it fetches home recommendation pages and, in filter mode, filter
 * results, reshapes them into RecommendListInfo rows and hands them to the view along with
 * loading, empty and error states. loadHomeRecommend pages through home modules with nextReferId
 * and, once a load-more page comes back empty, falls back to loadModuleMore for the last ordinary
 * module, skipping ids gathered in recommendedIds. loadHomeData zips a recommend request with a
 * filter request and appends filter items not yet in seenIds, paging with filterReferId. A
 * loadType of 2 means load-more and keeps cursors and id sets, any other value resets them, and
 * only 0 shows the full-screen loading and error states. Subscriptions go through addDisposable,
 * and release tears down the state service and moreModel.
 */
package com.evronia.yayagushi.module.home.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.model.subject.SubjectListData;
import com.evronia.yayagushi.module.home.mvp.contract.HomeContract;
import com.evronia.yayagushi.module.home.mvp.model.IHomeDataModel;
import com.evronia.yayagushi.module.home.mvp.model.ModuleMoreModel;
import com.evronia.yayagushi.module.subject.mvp.contract.SubjectContract;
import com.evronia.yayagushi.module.subject.mvp.model.SubjectModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Home Presenter
 */

public class HomePresenter extends BasePresenter<IHomeDataModel, HomeContract.View> {

    /**
     * Created lazily by loadModuleMore, then destroyed and nulled in release, so a call after
     * release builds a fresh one.
     */
    public ModuleMoreModel moreModel;
    /**
     * Paging cursor for loadHomeRecommend: assignViewTypes sets it to the referId of the last
     * module of the latest non-empty page, and it is sent only when loadType is 2.
     */
    public String nextReferId = "";
    /**
     * Kept together with keyword and parentId from the last loadHomeData call, so retry can repeat
     * that query.
     */
    public long contentId;
    public UiStateService stateService;
    /**
     * Paging cursor for filter results: the referId of the last raw item of the latest non-empty
     * filter response. fetchFilterResources sends it only for loadType 2.
     */
    public String filterReferId;
    public String keyword;
    /**
     * Cursor for loadModuleMore, taken from the last entry of the previous module-more response
     * and reset to empty by resetForRefresh.
     */
    public String lastReferId = "";
    /**
     * Ids already shown in filter mode. filterRecommendEntities and markSeen fill it, and
     * clearSeenIds empties it for any loadType but 2.
     */
    public HashSet<Long> seenIds = new HashSet<>();
    public long parentId;
    /**
     * Decides what retry reloads and whether filterRecommendEntities records ids into seenIds.
     */
    public boolean filterMode;
    /**
     * True when the last row of the latest non-empty home page was a rank or recommend module; an
     * empty load-more page then ends the list instead of calling loadModuleMore.
     */
    public boolean rankOrRecommend;
    /**
     * Module id, as a string, of the last row when its lastModule flag was set, otherwise empty;
     * loadModuleMore is tried only when this is non-empty.
     */
    public String lastModuleId;

    public HomePresenter(IHomeDataModel model, HomeContract.View view) {
        super(model, view);
        // The constructor calls initStateViews, which is final, so a subclass cannot override a
        // method that runs before the subclass's own fields are initialised.
        initStateViews(view.getStateView());
    }

    public final void initStateViews(View view) {
        // Registers three states under the keys "loading", "empty" and "error", which must match
        // the keys passed to showStateOnMainThread in this class. The empty and error views both
        // call retry when clicked, and wrap attaches the service to the view from getStateView.
        UiStateService.Builder builder = new UiStateService.Builder();
        LoadingView loadingView = new LoadingView();
        builder.addState("loading", loadingView);
        EmptyPicView emptyPicView = new EmptyPicView(R.drawable.img_no_collection, view.getContext().getResources().getString(R.string.tip_cannot_find_content),
                view.getContext().getResources().getString(R.string.tip_try_see_other),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.this.retry();
                    }
                });
        builder.addState("empty", emptyPicView);
        ErrorView errorView = new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePresenter.this.retry();
            }
        });
        builder.addState("error", errorView);
        stateService = builder.build();
        stateService.wrap(view);
    }

    /**
     * 加载查询列表数据,合并推荐首页和查询页数据
     */
    public void loadHomeData(int category, final int loadType, long contentId,
                             String searchResource, int cornerMark, long parentId, final int count) {
        // Only a load-more keeps seenIds, so an initial load or a refresh may show items that
        // earlier pages already showed.
        clearSeenIds(loadType);
        this.parentId = parentId;
        this.contentId = contentId;
        this.keyword = searchResource;

        // For loadType 2 this request is still sent, but its response is replaced by an empty
        // list, so a load-more page holds only new filter results.
        final Observable<List<HomeItemInfo.RecommendListInfo>> recommend = fetchRecommendList(category, loadType, contentId, parentId);

        Observable<List<FilterResInfo.ResourceList>> filterResources = fetchFilterResources(category, loadType, contentId, searchResource, cornerMark, parentId, count);

        // zip waits for one emission from each request before combining them. If either request
        // fails, the observer gets onError and neither result is shown. appendFilterResults runs
        // on the io thread that both fetches switch to.
        Observable<List<HomeItemInfo.RecommendListInfo>> result = Observable.zip(recommend, filterResources,
                new BiFunction<List<HomeItemInfo.RecommendListInfo>, List<FilterResInfo.ResourceList>, List<HomeItemInfo.RecommendListInfo>>() {
                    @Override
                    public List<HomeItemInfo.RecommendListInfo> apply(List<HomeItemInfo.RecommendListInfo> recommend, List<FilterResInfo.ResourceList> filterResult) throws Exception {
                        return HomePresenter.this.appendFilterResults(recommend, filterResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the first load (loadType 0) covers the screen with the loading
                        // state; other load types keep the current content visible.
                        if (loadType == 0) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                });

        DisposableObserver<List<HomeItemInfo.RecommendListInfo>> disposable = new DisposableObserver<List<HomeItemInfo.RecommendListInfo>>() {
            @Override
            public void onNext(List<HomeItemInfo.RecommendListInfo> result) {
                // Content is restored before any branch is chosen, so the loading view is cleared
                // in every case.
                stateService.restoreContentOnMainThread();
                if (!CollectionsUtil.isEmpty(result)) {
                    view.showRecommendList(result, loadType);
                } else {
                    // An empty load-more page shows the end toast and keeps the list. Any other
                    // empty result shows the empty state, whose click runs retry.
                    if (loadType == 2) {
                        ToastUtil.showCustomToast("到底啦");
                    } else {
                        stateService.showStateOnMainThread("empty");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                // Only loadType 0 shows the error state. For other load types a toast appears only
                // when NetUtil reports no connection; any other failure stays silent.
                if (loadType == 0) {
                    stateService.showStateOnMainThread("error");
                } else {
                    if (!NetUtil.isNetConnected(MainApplication.getInstance())) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // The observer is registered with the base presenter through addDisposable.
        result.subscribe(disposable);
        addDisposable(disposable);
    }

    public final Observable<List<FilterResInfo.ResourceList>> fetchFilterResources(int category, int loadType, long contentId, String searchResource, int cornerMark, long parentId, int count) {
        // filterReferId goes out as the cursor only for load-more, so every other loadType starts
        // from the first page of filter results.
        return model.fetchFilterList(category, String.valueOf(contentId),
                String.valueOf(parentId),
                searchResource, cornerMark, loadType == 2 ? filterReferId : "", count)
                .observeOn(Schedulers.io())
                .map(new Function<FilterResInfo, List<FilterResInfo.ResourceList>>() {
                    @Override
                    public List<FilterResInfo.ResourceList> apply(FilterResInfo filterResult) throws Exception {
                        List<FilterResInfo.ResourceList> list;
                        // When CollectionsUtil reports resourceList as empty, the response maps to
                        // a fresh empty list. The zip combiner therefore always receives a list it
                        // can iterate, and the recommend rows still render.
                        if (CollectionsUtil.isEmpty(filterResult.resourceList)) {
                            list = new ArrayList<>();
                        } else {
                            list = filterResult.resourceList;
                        }
                        return list;
                    }
                });
    }

    public final Observable<List<HomeItemInfo.RecommendListInfo>> fetchRecommendList(int category, final int loadType, long contentId, long parentId) {
        // Asks for 10 home items with an empty cursor, passing parentId before contentId in the
        // order fetchHomeItems takes them.
        return model.fetchHomeItems(category, parentId, contentId, "", 10)
                .observeOn(Schedulers.io())
                .map(new Function<HomeItemInfo, List<HomeItemInfo.RecommendListInfo>>() {
                    @Override
                    public List<HomeItemInfo.RecommendListInfo> apply(HomeItemInfo homeItemInfo) throws Exception {
                        List<HomeItemInfo.RecommendListInfo> list;
                        // On load-more the recommend half contributes nothing, so the first page's
                        // modules are not appended again under each page of filter results.
                        if (loadType == 2) {
                            list = new ArrayList<>();
                        } else {
                            list = buildRecommendList(loadType, homeItemInfo);
                        }
                        return list;
                    }
                });
    }

    /**
     * 加载home首页列表数据
     *
     * @param category 类别
     * @param loadType 加载类型
     */
    public void loadHomeRecommend(int category, final int loadType) {
        // Any loadType but 2 clears lastReferId, rankOrRecommend and recommendedIds before the
        // request is built.
        resetForRefresh(loadType);
        // Home pages use parent and content ids of 0 and a page size of 10; nextReferId is sent
        // only on load-more.
        final Observable<List<HomeItemInfo.RecommendListInfo>> result = model.fetchHomeItems(category, 0, 0,
                loadType == 2 ? nextReferId : "", 10)
                .observeOn(Schedulers.io())
                .map(new Function<HomeItemInfo, List<HomeItemInfo.RecommendListInfo>>() {
                    @Override
                    public List<HomeItemInfo.RecommendListInfo> apply(HomeItemInfo homeItemInfo) throws Exception {
                        // Every response, an empty one included, runs through buildRecommendList
                        // on the io thread.
                        return buildRecommendList(loadType, homeItemInfo);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<List<HomeItemInfo.RecommendListInfo>> disposable = new DisposableObserver<List<HomeItemInfo.RecommendListInfo>>() {
            @Override
            public void onNext(List<HomeItemInfo.RecommendListInfo> result) {
                stateService.restoreContentOnMainThread();
                if (!CollectionsUtil.isEmpty(result)) {
                    // insertBannerModule prepends at index 0, so the last row is the auto banner
                    // row only when no module survived filtering; otherwise it is the page's last
                    // module.
                    HomeItemInfo.RecommendListInfo info = result.get(result.size() - 1);
                    boolean lastModule = info.lastModule;
                    rankOrRecommend = info.isRankModule() || info.isRecommendModule();
                    lastModuleId = lastModule ? String.valueOf(info.moduleId) : "";
                    // When that last row is an ordinary module flagged lastModule, every entity id
                    // in its list goes into recommendedIds, the inserted banner and attach entries
                    // included, so loadModuleMore can skip them.
                    collectRecommendedIds(lastModule, rankOrRecommend, info.recommendEntityList);
                    view.showRecommendList(result, loadType);
                } else {
                    // An empty load-more page after a non-rank, non-recommend last module switches
                    // to that module's more endpoint, 20 items per call, using lastReferId.
                    // Example: page one ends with ordinary module 57 flagged lastModule, and the
                    // next load-more returns nothing, so loadModuleMore(category, "57", 20, "", 2)
                    // runs. Later load-mores repeat the same home request, because nextReferId did
                    // not move, and continue the module with the updated lastReferId.
                    if (loadType == 2 && !rankOrRecommend && !TextUtils.isEmpty(lastModuleId)) {
                        loadModuleMore(category, lastModuleId, 20, lastReferId, loadType);
                    } else {
                        // Here result is always empty, so load-more ends with the toast and other
                        // load types show the empty state.
                        if (CollectionsUtil.isEmpty(result) && loadType == 2) {
                            ToastUtil.showCustomToast("到底啦");
                        } else {
                            stateService.showStateOnMainThread("empty");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                if (loadType == 0) {
                    stateService.showStateOnMainThread("error");
                } else {
                    if (!NetUtil.isNetConnected(MainApplication.getInstance())) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };

        result.subscribe(disposable);
        addDisposable(disposable);
    }

    /**
     * 加载模块更多内容-编辑推荐
     *
     * @param category     类别
     * @param moduleId     所需加载模块ID
     * @param count        加载条目大小
     * @param referId      索引
     * @param refreshState 刷新状态
     */
    public void loadModuleMore(int category, String moduleId, int count, String referId, final int refreshState) {
        // Created on first use and reused across calls until release destroys it.
        if (moreModel == null) {
            moreModel = new ModuleMoreModel();
        }
        addDisposable(moreModel.fetchModuleRes(category, moduleId, count, referId).subscribe(new Consumer<ModuleResInfo>() {
            @Override
            public void accept(ModuleResInfo resInfo) throws Exception {
                // A null or empty response only produces the end toast, and only when refreshState
                // is 2; nothing is sent to the view.
                if (resInfo == null || CollectionsUtil.isEmpty(resInfo.resourceList)) {
                    if (refreshState == 2) {
                        ToastUtil.showCustomToast("到底啦");
                    }
                } else {
                    List<ModuleResInfo.ModuleResList> result = resInfo.resourceList;
                    List<HomeItemInfo.RecommendListInfo> list = new ArrayList<>();
                    for (ModuleResInfo.ModuleResList data : result) {
                        // Entries whose id is in recommendedIds already appeared in the last home
                        // module and are dropped.
                        if (recommendedIds.contains(data.id)) {
                            continue;
                        }
                        // Each surviving entry becomes its own row, with viewType copied from
                        // resourceType and a one-element entity list, the same shape
                        // appendFilterResults builds for filter items.
                        HomeItemInfo.RecommendListInfo recommendInfo = new HomeItemInfo.RecommendListInfo();
                        recommendInfo.viewType = data.resourceType;
                        HomeItemInfo.RecommendEntityListInfo info = new HomeItemInfo.RecommendEntityListInfo();
                        info.id = data.id;
                        info.name = data.name;
                        info.cover = data.cover;
                        info.resourceType = data.resourceType;
                        info.tags = data.tags;
                        List<HomeItemInfo.RecommendEntityListInfo> result1 = new ArrayList<>();
                        result1.add(info);
                        recommendInfo.recommendEntityList = result1;
                        list.add(recommendInfo);
                        // The cursor is the referId of the last raw entry, skipped or not. It is
                        // assigned inside the loop, though, so it advances only when at least one
                        // entry passes the duplicate check.
                        lastReferId = result.get(result.size() - 1).referId;
                    }
                    // If every entry was a duplicate, the view still receives an empty list with
                    // refreshState.
                    view.showRecommendList(list, refreshState);
                }
            }
        }));
    }

    /**
     * 收集最后一个模块的推荐ID，避免在更多中被重复加载
     */
    public final void collectRecommendedIds(boolean lastModule, boolean rankOrRecommend, List<HomeItemInfo.RecommendEntityListInfo> source) {
        // Ids are added only for an ordinary (not rank or recommend) module flagged as the last
        // one. Duplicates collapse in the set, and nothing is removed until resetForRefresh.
        if (!rankOrRecommend && lastModule && !CollectionsUtil.isEmpty(source)) {
            for (HomeItemInfo.RecommendEntityListInfo data : source) {
                recommendedIds.add(data.id);
            }
        }
    }

    /**
     * Ids shown in the last ordinary home module. collectRecommendedIds fills it, loadModuleMore
     * reads it and resetForRefresh clears it.
     */
    public HashSet<Long> recommendedIds = new HashSet<>();

    /**
     * 当下拉刷新时需要重置数据集合
     */
    public final void resetForRefresh(int loadType) {
        // Load-more keeps these values, so module paging and duplicate skipping continue across
        // pages.
        if (loadType != 2) {
            lastReferId = "";
            rankOrRecommend = false;
            recommendedIds.clear();
        }
    }

    /**
     * 非加载更多时清空已展示的资源ID
     */
    public final void clearSeenIds(int loadType) {
        if (loadType != 2) {
            // Kept on load-more, so filter results already shown on earlier pages stay suppressed.
            seenIds.clear();
        }
    }

    /**
     * build首页推荐展示数据
     * 1.过滤banner与推荐数据
     * 2.插入banner实体、图片实体和附加内容
     * 3.设置展示类型并插入banner模块
     *
     * @param loadType 加载类型
     * @return List<HomeItemInfo.RecommendListInfo>
     */
    public final List<HomeItemInfo.RecommendListInfo> buildRecommendList(int loadType, HomeItemInfo result) {
        // The steps mutate the response lists in place, and their order matters. Filtering runs
        // before trimming and inserting, so random picks come only from valid entries.
        // insertAttachContent runs after insertBannerEntity, so the attach entry ends up ahead of
        // the banner entry. assignViewTypes runs before insertBannerModule, so the auto banner row
        // keeps viewType 3 and nextReferId comes from the last real module.
        final List<HomeItemInfo.BannerListInfo> bannerList = result.homeBannerList;
        List<HomeItemInfo.RecommendListInfo> recommendList = result.recommendList;

        filterBanners(bannerList);
        filterRecommendEntities(recommendList);
        filterModuleBanners(recommendList);
        filterAttachRecommends(recommendList);
        trimAttachRecommends(recommendList);
        insertBannerEntity(recommendList);
        appendPictureEntities(recommendList);
        // An ordinary module's entity list ends up as: attach entry (viewType 5, if any), banner
        // entry (viewType 3), the four kept entities, then one entry per picture.
        insertAttachContent(recommendList);
        assignViewTypes(recommendList);
        insertBannerModule(loadType, bannerList, recommendList);

        return recommendList;
    }

    /**
     * build RecommendList
     * if attachRecommendList has more than one element, keep only one random element to display
     */
    public final void trimAttachRecommends(List<HomeItemInfo.RecommendListInfo> source) {
        if (!CollectionsUtil.isEmpty(source)) {
            for (HomeItemInfo.RecommendListInfo data : source) {
                List<HomeItemInfo.AttachRecommendListInfo> attachRecommendList = data.attachRecommendList;
                if (CollectionsUtil.isEmpty(attachRecommendList)) {
                    continue;
                }
                // nextInt(size) picks an index from 0 to size-1; three entries, for example, keep
                // one of indices 0, 1 or 2. The list is emptied and refilled in place, so the
                // module keeps the same list object.
                if (attachRecommendList.size() > 1) {
                    int index = new Random().nextInt(attachRecommendList.size());
                    HomeItemInfo.AttachRecommendListInfo info = attachRecommendList.get(index);
                    attachRecommendList.clear();
                    attachRecommendList.add(info);
                }
            }
        }
    }

    /**
     * 插入BannerRecommendModule，与recommendMoudle保持一致
     *
     * @param loadType         加载类型
     * @param autoBannerList   AutoBanner数据
     * @param recommendDataNor 原始数据集合
     */
    public final void insertBannerModule(int loadType, List<HomeItemInfo.BannerListInfo> autoBannerList, List<HomeItemInfo.RecommendListInfo> recommendDataNor) {
        // Applies only to non-load-more pages with at least one banner left after filterBanners;
        // the auto banners become a single viewType 3 row at index 0.
        if (!CollectionsUtil.isEmpty(autoBannerList) && loadType != 2) {
            HomeItemInfo.RecommendListInfo info = new HomeItemInfo.RecommendListInfo();
            info.autoBannerList = autoBannerList;
            info.viewType = 3;
            recommendDataNor.add(0, info);
        }
    }

    /**
     * banner模块插入到每个模块前
     * 生成随机index，随机获取banner展示在模块前
     *
     * @param recommendDataNor 原始recommend数据
     */
    public final void insertBannerEntity(List<HomeItemInfo.RecommendListInfo> recommendDataNor) {
        if (!CollectionsUtil.isEmpty(recommendDataNor)) {
            for (HomeItemInfo.RecommendListInfo data : recommendDataNor) {
                // Rank and recommend modules get no banner entry.
                if (data.isRankModule() || data.isRecommendModule()) {
                    continue;
                }
                List<HomeItemInfo.BannerListInfo> attachBannerList = data.bannerList;
                List<HomeItemInfo.RecommendEntityListInfo> recommendDataList = data.recommendEntityList;
                // Every ordinary module gets a banner entry at index 0, even one with no banners.
                // In that case only viewType 3 and moduleName are set, and the other fields keep
                // their defaults.
                HomeItemInfo.RecommendEntityListInfo bannerInfo = new HomeItemInfo.RecommendEntityListInfo();
                bannerInfo.viewType = 3;
                bannerInfo.moduleName = data.moduleName;
                if (!CollectionsUtil.isEmpty(attachBannerList)) {
                    // One banner is picked at random from the module's filtered list.
                    int index = new Random().nextInt(attachBannerList.size());
                    HomeItemInfo.BannerListInfo info = attachBannerList.get(index);
                    bannerInfo.id = info.id;
                    bannerInfo.name = info.title;
                    bannerInfo.cover = info.cover;
                    bannerInfo.publishType = info.publishType;
                    bannerInfo.publishValue = info.publishValue;
                }
                // recommendEntityList may be the four-element subList made by
                // filterRecommendEntities; inserting through it also grows the underlying response
                // list.
                recommendDataList.add(0, bannerInfo);
            }
        }
    }

    /**
     * 去除不在展示时间内或受会员限制的banner
     *
     * @param sourceDataList 需过滤数据集合
     */
    public final void filterBanners(List<HomeItemInfo.BannerListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            Iterator<HomeItemInfo.BannerListInfo> iterator = sourceDataList.iterator();
            while (iterator.hasNext()) {
                HomeItemInfo.BannerListInfo info = iterator.next();
                // Removal goes through the iterator so the loop can keep going. The continue is
                // needed because remove may be called only once per next(), and a second call
                // would throw IllegalStateException.
                if (!info.bannerShowTimeIsEffective(info.startTime, info.endTime)) {
                    iterator.remove();
                    continue;
                }
                // Banners for which bannerIsPtAndUserIsVip(publishType) returns true are dropped
                // as well.
                if (info.bannerIsPtAndUserIsVip(info.publishType)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * banner展示时间性
     * banner可见性规则
     * attach-banner模块过滤
     *
     * @param sourceDataList 原始数据集合
     */
    public final void filterAttachRecommends(List<HomeItemInfo.RecommendListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            for (HomeItemInfo.RecommendListInfo data : sourceDataList) {
                // Attach entries outside their show time are removed, and filterAttachContents
                // prunes the content lists of the survivors. An entry whose content list becomes
                // empty stays, and insertAttachContent later inserts nothing for it.
                Iterator<HomeItemInfo.AttachRecommendListInfo> iterator = data.attachRecommendList.iterator();
                while (iterator.hasNext()) {
                    HomeItemInfo.AttachRecommendListInfo attachBannerData = iterator.next();
                    if (!attachBannerData.bannerShowTimeIsEffective(attachBannerData.startTime, attachBannerData.endTime)) {
                        iterator.remove();
                        continue;
                    }
                    filterAttachContents(attachBannerData);
                }
            }
        }
    }

    /**
     * 过滤attach-banner商品status
     */
    public final void filterAttachContents(HomeItemInfo.AttachRecommendListInfo bannerData) {
        // Removes each content item for which bannerIsPtAndUserIsVip(publishType) is true, editing
        // contentList in place through the iterator.
        Iterator<HomeItemInfo.ContentListInfo> contentListInfos = bannerData.contentList.iterator();
        while (contentListInfos.hasNext()) {
            HomeItemInfo.ContentListInfo contentListData = contentListInfos.next();
            if (contentListData.bannerIsPtAndUserIsVip(contentListData.publishType)) {
                contentListInfos.remove();
            }
        }
    }

    /**
     * 模块banner数据过滤
     *
     * @param sourceDataList 原始推荐数据集合
     */
    public final void filterModuleBanners(List<HomeItemInfo.RecommendListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            for (HomeItemInfo.RecommendListInfo data : sourceDataList) {
                // Applies the same time and publish-type rules as the top banner list to each
                // module's own bannerList, before insertBannerEntity picks from it.
                filterBanners(data.bannerList);
            }
        }
    }

    /**
     * 过滤网络真实请求的数据，摒弃数据数量(≥4)不充足的info
     *
     * @param sourceDataList 首页推荐请求List<RecommendListInfo>
     */
    public final void filterRecommendEntities(List<HomeItemInfo.RecommendListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            Iterator<HomeItemInfo.RecommendListInfo> iterator = sourceDataList.iterator();
            while (iterator.hasNext()) {
                HomeItemInfo.RecommendListInfo data = iterator.next();
                // Recommend modules are judged by their picture list alone and survive only if it
                // has entries.
                if (data.isRecommendModule()) {
                    if (CollectionsUtil.isEmpty(data.pictureEntityList)) {
                        iterator.remove();
                    }
                } else {
                    List<HomeItemInfo.RecommendEntityListInfo> recommendEntityList = data.recommendEntityList;
                    // Every other module, rank modules included, needs at least four entities and
                    // keeps exactly the first four. Six entities, for example, are cut to indices
                    // 0-3, while three entities drop the module.
                    if (!CollectionsUtil.isEmpty(recommendEntityList) &&
                            recommendEntityList.size() >= 4) {
                        // subList is a view of the response list, not a copy.
                        List<HomeItemInfo.RecommendEntityListInfo> recommendEntityFilterList = recommendEntityList.subList(0, 4);
                        data.recommendEntityList = recommendEntityFilterList;
                        for (HomeItemInfo.RecommendEntityListInfo dataFilter : recommendEntityFilterList) {
                            dataFilter.viewType = dataFilter.resourceType;
                            // In filter mode the shown ids go into seenIds, so appendFilterResults
                            // later skips filter items that repeat them.
                            if (filterMode) {
                                seenIds.add(dataFilter.id);
                            }
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * module-banner 插入到每个模块前
     * 随机获取attach-banner展示在模块前
     *
     * @param sourceDataList 原始recommend数据
     */
    public final void insertAttachContent(List<HomeItemInfo.RecommendListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            for (HomeItemInfo.RecommendListInfo data : sourceDataList) {
                // Rank and recommend modules get no attach entry.
                if (!data.isRecommendModule() && !data.isRankModule()) {
                    List<HomeItemInfo.AttachRecommendListInfo> attachBannerList = data.attachRecommendList;
                    List<HomeItemInfo.RecommendEntityListInfo> recommendDataList = data.recommendEntityList;
                    HomeItemInfo.RecommendEntityListInfo attachBannerInfo = new HomeItemInfo.RecommendEntityListInfo();
                    // After trimAttachRecommends the list has at most one element, so the random
                    // index is 0. Nothing is inserted when the chosen entry has no content.
                    if (!CollectionsUtil.isEmpty(attachBannerList)) {
                        int index = new Random().nextInt(attachBannerList.size());
                        HomeItemInfo.AttachRecommendListInfo info = attachBannerList.get(index);
                        List<HomeItemInfo.ContentListInfo> list = info.contentList;
                        if (!CollectionsUtil.isEmpty(list)) {
                            attachBannerInfo.viewType = 5;
                            // The content list is copied into a new ArrayList for the entry, which
                            // goes to index 0, ahead of the banner entry.
                            attachBannerInfo.attachInfoList = new ArrayList<>(list);
                            attachBannerInfo.id = info.id;
                            recommendDataList.add(0, attachBannerInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 将书籍图片实体内容插入到list中
     *
     * @param sourceDataList 原始recommend数据
     */
    public final void appendPictureEntities(List<HomeItemInfo.RecommendListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            for (HomeItemInfo.RecommendListInfo data : sourceDataList) {
                // Applies to any module, recommend ones included. Each picture becomes an entity
                // appended at the end, with subTitle as its name and no viewType set here.
                List<HomeItemInfo.PictureEntityList> pictureEntityList = data.pictureEntityList;
                if (!CollectionsUtil.isEmpty(pictureEntityList)) {
                    List<HomeItemInfo.RecommendEntityListInfo> recommendDataList = data.recommendEntityList;
                    for (HomeItemInfo.PictureEntityList pictureData : pictureEntityList) {
                        HomeItemInfo.RecommendEntityListInfo info = new HomeItemInfo.RecommendEntityListInfo();
                        info.id = pictureData.id;
                        info.publishType = pictureData.publishType;
                        info.publishValue = pictureData.publishValue;
                        info.cover = pictureData.cover;
                        info.name = pictureData.subTitle;
                        recommendDataList.add(info);
                    }
                }
            }
        }
    }

    /**
     * view展示类型（与接口没有直接关系）
     *
     * @param sourceDataList 原始recommend数据
     */
    public final void assignViewTypes(List<HomeItemInfo.RecommendListInfo> sourceDataList) {
        if (!CollectionsUtil.isEmpty(sourceDataList)) {
            for (HomeItemInfo.RecommendListInfo data : sourceDataList) {
                if (data.isRankModule()) {  //排行榜
                    data.viewType = 4;
                } else if (data.isRecommendModule()) {  //编辑推荐
                    data.viewType = 6;
                } else {
                    data.viewType = 5;
                }
                // nextReferId takes the referId of the element found at the last index, so it
                // follows the page's last module; an empty page leaves the previous cursor
                // unchanged.
                if (sourceDataList.indexOf(data) == sourceDataList.size() - 1) {
                    nextReferId = data.referId;
                }
            }
        }
    }

    /**
     * 将筛选结果追加到推荐数据中，已展示的资源不重复添加
     *
     * @param sourceDataList 原始数据集合
     * @param filterResult   过滤或查询后过滤结果
     * @return List<HomeItemInfo.RecommendListInfo>
     */
    public final List<HomeItemInfo.RecommendListInfo> appendFilterResults(List<HomeItemInfo.RecommendListInfo> sourceDataList, List<FilterResInfo.ResourceList> filterResult) {
        // Mutates and returns sourceDataList. Each filter item not yet in seenIds becomes a
        // one-entity row appended at the end, and markSeen records it, so repeats within the same
        // response are skipped too. Example: with seenIds {7} and items with ids 7, 9, 9, a single
        // row for 9 is added.
        if (!CollectionsUtil.isEmpty(filterResult)) {
            for (FilterResInfo.ResourceList filterData : filterResult) {
                if (!markSeen(filterData)) {
                    HomeItemInfo.RecommendListInfo info = new HomeItemInfo.RecommendListInfo();
                    info.viewType = filterData.resourceType;
                    ArrayList<HomeItemInfo.RecommendEntityListInfo> list = new ArrayList<>();
                    HomeItemInfo.RecommendEntityListInfo infoEntity = new HomeItemInfo.RecommendEntityListInfo();
                    infoEntity.tags = filterData.tags;
                    infoEntity.id = filterData.id;
                    infoEntity.cover = filterData.cover;
                    infoEntity.name = filterData.name;
                    infoEntity.resourceType = filterData.resourceType;
                    list.add(infoEntity);
                    info.recommendEntityList = list;
                    sourceDataList.add(info);
                }
            }
            // The cursor comes from the last raw item, even when that item was skipped as already
            // seen.
            filterReferId = filterResult.get(filterResult.size() - 1).referId;
        }
        return sourceDataList;
    }

    /**
     * 运营配置数据加载
     */
    public void loadSubjectData(final int categoryId) {
        // A new SubjectModel is created on each call; the local name shadows the presenter's model
        // field.
        SubjectModel model = new SubjectModel();
        Disposable disposable = model.loadSubjects(categoryId).subscribe(new Consumer<SubjectListData>() {
            @Override
            public void accept(SubjectListData data) throws Exception {
                // Null data is ignored, and subjects reach the view only when it also implements
                // SubjectContract.ISubjectView.
                if (data == null) {
                    return;
                }
                if (view instanceof SubjectContract.ISubjectView) {
                    ((SubjectContract.ISubjectView) view).showSubjects(data);
                }
            }
        });
        addDisposable(disposable);
    }

    /**
     * 主要是过滤已展示的数据
     *
     * @param data 原始数据
     * @return true 表示已展示
     */
    public final boolean markSeen(FilterResInfo.ResourceList data) {
        // Checks and records in one step, so the call has a side effect: the first call for an id
        // returns false, and every later call returns true until seenIds is cleared.
        if (seenIds.contains(data.id)) {
            return true;
        } else {
            seenIds.add(data.id);
            return false;
        }
    }

    //重新请求
    public final void retry() {
        // Repeats the last query with loadType 0, so it shows the loading state and clears
        // seenIds. In filter mode it reuses contentId, keyword and parentId, fixes category and
        // cornerMark at 0 and asks for 40 items.
        if (filterMode) {
            loadHomeData(0, 0, contentId, keyword, 0, parentId, 40);
        } else {
            // Otherwise reloads the home feed for category 0 from the first page.
            loadHomeRecommend(0, 0);
        }
    }

    //上报事件
    public void trackEvent(int categoryId, String contentId, String event, String extData) {
        // Passed straight to the model; no result or error is handled here.
        model.reportEvent(categoryId, contentId, event, extData);
    }

    /**
     * 是否为筛选查询模式
     *
     * @param filterMode true为筛选模式
     */
    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
    }

    @Override
    public void release() {
        // super.release runs first, then the state service and moreModel are released. moreModel
        // is nulled so that loadModuleMore recreates it if it is called later.
        super.release();
        if (stateService != null) {
            stateService.release();
        }
        if (moreModel != null) {
            moreModel.onDestroy();
            moreModel = null;
        }
    }
}
