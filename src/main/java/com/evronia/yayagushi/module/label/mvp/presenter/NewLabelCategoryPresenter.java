/*
 * Builds a label category screen's list from two requests. A home-recommendation request's groups
 * are filtered, randomized and trimmed to fixed sizes. A paged filter-resource request's items are
 * deduplicated and appended as one extra group. loadContent zips both Observables, merges the
 * results and passes them to the view on the main thread, while a UiStateService swaps in loading,
 * empty and error screens. Paging state lives in lastReferId and seenResourceIds: load mode 2
 * continues from them, and any other mode clears the seen ids and starts over.
 */
package com.evronia.yayagushi.module.label.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.filter.mvp.model.FilterResDataModel;
import com.evronia.yayagushi.module.home.mvp.model.HomeDataModel;
import com.evronia.yayagushi.module.label.mvp.contract.NewLabelCategoryContract;
import com.evronia.yayagushi.module.label.mvp.model.ILabelCategoryDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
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

public class NewLabelCategoryPresenter extends BasePresenter<ILabelCategoryDataModel, NewLabelCategoryContract.View> {

    /**
     * Built in the constructor from the view's state view; loadContent and its observer use it
     * without a null check, and its keys must match the strings registered in initUiStateService.
     */
    public UiStateService uiStateService;

    /**
     * The currentLabelId of the most recent loadContent call, reused by the retry listeners.
     */
    public long lastId;

    /**
     * The id argument of the most recent loadContent call, reused on retry.
     */
    public long labelId;

    /**
     * The filter string of the most recent load; retries pass it back unchanged.
     */
    public String filterKey;

    /**
     * Created on first use in loadHomeRecommendations, and destroyed and nulled in release, so a
     * load after release builds a new one.
     */
    public HomeDataModel homeDataModel;

    public FilterResDataModel filterDataModel;

    /**
     * Paging cursor: the referId of the last raw resource in the latest non-empty filter page,
     * even one dropped as a duplicate; it is sent only when loadMode is 2.
     */
    public String lastReferId;

    /**
     * Ids of filter resources emitted since the last non-paging load. It is kept across mode 2
     * pages so a resource repeated on a later page is skipped.
     */
    public HashSet<Long> seenResourceIds = new HashSet<>();

    public NewLabelCategoryPresenter(ILabelCategoryDataModel model, NewLabelCategoryContract.View view) {
        super(model, view);
        // Must run before any load, because the load path calls uiStateService directly.
        initUiStateService(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        // Releases the state service and destroys both lazily created data models, nulling them so
        // the null checks in the load methods recreate them if needed.
        if (uiStateService != null) {
            uiStateService.release();
        }
        if (homeDataModel != null) {
            homeDataModel.onDestroy();
            homeDataModel = null;
        }
        if (filterDataModel != null) {
            filterDataModel.onDestroy();
            filterDataModel = null;
        }
    }

    //从banner中随机取一个，作为实体插在列表首位
    public final void insertBannerEntities(List<HomeItemInfo.RecommendListInfo> recommendList) {
        // Skips recommend modules. Each other group with a surviving banner gets a viewType 1
        // entity, built from one uniformly random banner, at index 0 of recommendEntityList; with
        // 3 banners each has a one-in-three chance. trimRecommendEntities relies on that viewType
        // 1 marker at index 0 to choose the banner layout. A group whose banners were all filtered
        // out gets no entity.
        if (!CollectionsUtil.isEmpty(recommendList)) {
            for (HomeItemInfo.RecommendListInfo recommendInfo : recommendList) {
                if (!recommendInfo.isRecommendModule()) {//推荐模块不处理
                    List<HomeItemInfo.BannerListInfo> bannerListInfos = recommendInfo.bannerList;
                    List<HomeItemInfo.RecommendEntityListInfo> recommendEntityList = recommendInfo.recommendEntityList;
                    HomeItemInfo.RecommendEntityListInfo recommendEntityListInfo = new HomeItemInfo.RecommendEntityListInfo();
                    recommendEntityListInfo.viewType = 1;
                    if (!CollectionsUtil.isEmpty(bannerListInfos)) {
                        HomeItemInfo.BannerListInfo bannerListInfo = bannerListInfos.get(new Random().nextInt(bannerListInfos.size()));//随机取一个banner图片
                        recommendEntityListInfo.id = bannerListInfo.id;
                        recommendEntityListInfo.name = bannerListInfo.title;
                        recommendEntityListInfo.cover = bannerListInfo.cover;
                        recommendEntityListInfo.publishType = bannerListInfo.publishType;
                        recommendEntityListInfo.publishValue = bannerListInfo.publishValue;
                        recommendEntityList.add(0, recommendEntityListInfo);//插在第一个
                    }

                }

            }
        }
    }

    /**
     * Turns one filter page into at most one viewType 2 group, appended to the end of the same
     * list object that is returned. isDuplicateResource both tests and records each id. A null or
     * empty page leaves the list and lastReferId untouched.
     */
    public final List<HomeItemInfo.RecommendListInfo> appendFilterEntries(List<HomeItemInfo.RecommendListInfo> list, List<FilterResInfo.ResourceList> resourceLists) {
        if (!CollectionsUtil.isEmpty(resourceLists)) {
            HomeItemInfo.RecommendListInfo recommendInfo = new HomeItemInfo.RecommendListInfo();
            recommendInfo.viewType = 2;
            List<HomeItemInfo.RecommendEntityListInfo> recommendEntityList = new ArrayList<>();
            for (FilterResInfo.ResourceList resourceList : resourceLists) {
                if (isDuplicateResource(resourceList)) {
                    LogUtil.log(4, "janedoe.filter", resourceList.name);
                    continue;
                }
                HomeItemInfo.RecommendEntityListInfo recommendEntityListInfo = new HomeItemInfo.RecommendEntityListInfo();
                recommendEntityListInfo.tags = resourceList.tags;
                recommendEntityListInfo.id = resourceList.id;
                recommendEntityListInfo.cover = resourceList.cover;
                recommendEntityListInfo.name = resourceList.name;
                recommendEntityListInfo.resourceType = resourceList.resourceType;
                recommendEntityList.add(recommendEntityListInfo);
            }

            //recommendEntityList必须是偶数
            if (recommendEntityList.size() % 2 == 1) {
                recommendEntityList = recommendEntityList.subList(0, recommendEntityList.size() - 1);
            }

            recommendInfo.recommendEntityList = recommendEntityList;

            if (!CollectionsUtil.isEmpty(recommendInfo.recommendEntityList)) {
                list.add(recommendInfo);
            }

            // Read from the raw page, not the filtered list, so the cursor moves past duplicates
            // and past an entry cut for odd count.
            lastReferId = resourceLists.get(resourceLists.size() - 1).referId;
        }
        return list;
    }


    /**
     * Test-and-record: returns true for an id already seen, otherwise stores it and returns false.
     * Two calls with the same new resource therefore return false, then true.
     */
    public final boolean isDuplicateResource(FilterResInfo.ResourceList resource) {
        if (seenResourceIds.contains(resource.id)) {
            return true;
        }
        seenResourceIds.add(resource.id);
        return false;
    }

    /**
     * Appends one entity per picture to the end of each group's recommendEntityList, named from
     * the picture's subTitle. It runs after insertBannerEntities, so a banner entity stays at
     * index 0, and before trimRecommendEntities, so picture entries count toward the 7 or 8 item
     * thresholds.
     */
    public final void appendPictureEntities(List<HomeItemInfo.RecommendListInfo> recommendList) {
        if (!CollectionsUtil.isEmpty(recommendList)) {
            for (HomeItemInfo.RecommendListInfo recommendInfo : recommendList) {
                List<HomeItemInfo.PictureEntityList> pictureEntityList = recommendInfo.pictureEntityList;
                if (!CollectionsUtil.isEmpty(pictureEntityList)) {
                    List<HomeItemInfo.RecommendEntityListInfo> recommendEntityList = recommendInfo.recommendEntityList;
                    for (HomeItemInfo.PictureEntityList entityList : pictureEntityList) {
                        HomeItemInfo.RecommendEntityListInfo recommendEntityListInfo = new HomeItemInfo.RecommendEntityListInfo();
                        recommendEntityListInfo.id = entityList.id;
                        recommendEntityListInfo.publishType = entityList.publishType;
                        recommendEntityListInfo.publishValue = entityList.publishValue;
                        recommendEntityListInfo.cover = entityList.cover;
                        recommendEntityListInfo.name = entityList.subTitle;
                        recommendEntityList.add(recommendEntityListInfo);
                    }
                }
            }
        }
    }

    /**
     * Mutates homeItemInfo.recommendList in place and returns it. Order matters: banners and
     * attachments are filtered before the random picks, so a removed one is never chosen. Banner
     * and picture entities are added before trimming because trimming counts them. View types are
     * assigned last, over every surviving group.
     */
    public final List<HomeItemInfo.RecommendListInfo> buildRecommendList(HomeItemInfo homeItemInfo) {
        List<HomeItemInfo.RecommendListInfo> recommendList = homeItemInfo.recommendList;
        filterAllBanners(recommendList);
        filterAttachRecommendations(recommendList);
        pickRandomAttachment(recommendList);
        insertBannerEntities(recommendList);
        appendPictureEntities(recommendList);
        trimRecommendEntities(recommendList);
        assignViewTypes(recommendList);
        return recommendList;
    }

    /**
     * Sets the group-level viewType to 1 for recommend modules and 0 otherwise; the filter group
     * from appendFilterEntries uses 2 and is added after this runs.
     */
    public final void assignViewTypes(List<HomeItemInfo.RecommendListInfo> recommendList) {
        if (!CollectionsUtil.isEmpty(recommendList)) {
            for (HomeItemInfo.RecommendListInfo recommendListInfo : recommendList) {
                recommendListInfo.viewType = recommendListInfo.isRecommendModule() ? 1 : 0;
            }
        }
    }

    /**
     * Removes in place, through the iterator, every content whose bannerIsPtAndUserIsVip check is
     * true for its publishType.
     */
    public final void removeVipContents(HomeItemInfo.AttachRecommendListInfo attachRecommendListInfo) {
        Iterator<HomeItemInfo.ContentListInfo> iterator = attachRecommendListInfo.contentList.iterator();
        while (iterator.hasNext()) {
            HomeItemInfo.ContentListInfo contentListInfo = iterator.next();
            if (contentListInfo.bannerIsPtAndUserIsVip(contentListInfo.publishType)) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops attachments whose start and end times fail bannerShowTimeIsEffective, then strips
     * matching contents from those kept; an attachment left with no contents stays in the list.
     */
    public final void filterAttachRecommendations(List<HomeItemInfo.RecommendListInfo> recommendList) {
        if (!CollectionsUtil.isEmpty(recommendList)) {
            for (HomeItemInfo.RecommendListInfo recommendListInfo : recommendList) {
                Iterator<HomeItemInfo.AttachRecommendListInfo> iterator = recommendListInfo.attachRecommendList.iterator();
                while (iterator.hasNext()) {
                    HomeItemInfo.AttachRecommendListInfo attachRecommendListInfo = iterator.next();
                    // 不在展示时间内的直接移除
                    if (!attachRecommendListInfo.bannerShowTimeIsEffective(attachRecommendListInfo.startTime, attachRecommendListInfo.endTime)) {
                        iterator.remove();
                        continue;
                    }
                    removeVipContents(attachRecommendListInfo);
                }
            }
        }
    }

    /**
     * Removes a banner that is outside its show window or whose bannerIsPtAndUserIsVip check is
     * true.
     */
    public final void filterBanners(List<HomeItemInfo.BannerListInfo> bannerList) {
        if (!CollectionsUtil.isEmpty(bannerList)) {
            Iterator<HomeItemInfo.BannerListInfo> iterator = bannerList.iterator();
            while (iterator.hasNext()) {
                HomeItemInfo.BannerListInfo bannerListInfo = iterator.next();
                if (!bannerListInfo.bannerShowTimeIsEffective(bannerListInfo.startTime, bannerListInfo.endTime)
                        || bannerListInfo.bannerIsPtAndUserIsVip(bannerListInfo.publishType)) {
                    iterator.remove();
                }
            }
        }
    }

    public final void filterAllBanners(List<HomeItemInfo.RecommendListInfo> recommendList) {
        if (!CollectionsUtil.isEmpty(recommendList)) {
            for (HomeItemInfo.RecommendListInfo recommendListInfo : recommendList) {
                filterBanners(recommendListInfo.bannerList);
            }
        }
    }

    //适配首页每个列表特定的item数量
    public final void trimRecommendEntities(List<HomeItemInfo.RecommendListInfo> recommendList) {
        // Enforces fixed group sizes. A normal group starting with a banner entity needs at least
        // 7 entries and is cut to 7, with the two entries after the banner moved into a viewType 2
        // holder at index 1. A normal group without a banner needs 8 and is cut to 8. Shorter
        // groups are removed from recommendList, and a recommend module is removed only when it
        // has no pictures.
        if (!CollectionsUtil.isEmpty(recommendList)) {
            Iterator<HomeItemInfo.RecommendListInfo> iterator = recommendList.iterator();
            while (iterator.hasNext()) {
                HomeItemInfo.RecommendListInfo recommendListInfo = iterator.next();
                if (!recommendListInfo.isRecommendModule()) {
                    List<HomeItemInfo.RecommendEntityListInfo> recommendEntityList = recommendListInfo.recommendEntityList;
                    if (!CollectionsUtil.isEmpty(recommendEntityList)) {
                        if (recommendEntityList.get(0).viewType == 1) {//有banner图

                            if (recommendEntityList.size() < 7) {//不足7个数据直接扔掉，不展示
                                iterator.remove();
                                continue;
                            }
                            // subList is a view of the group's list, so the removeAll and add
                            // below change the backing list too. Trace: [B,a,b,c,d,e,f] loses a
                            // and b, then the holder H goes in at index 1, giving [B,H,c,d,e,f],
                            // six entries.
                            recommendEntityList = recommendListInfo.recommendEntityList.subList(0, 7);
                            recommendListInfo.recommendEntityList = recommendEntityList;
                            List<HomeItemInfo.RecommendEntityListInfo> underBannerList = new ArrayList<>();
                            underBannerList.add(recommendEntityList.get(1));
                            underBannerList.add(recommendEntityList.get(2));//把banner下方的数据放入集合
                            recommendListInfo.recommendEntityList.removeAll(underBannerList);//删除原来的
                            HomeItemInfo.RecommendEntityListInfo recommendEntityListInfo = new HomeItemInfo.RecommendEntityListInfo();
                            recommendEntityListInfo.viewType = 2;
                            recommendEntityListInfo.underBannerList = underBannerList;
                            recommendEntityList.add(1, recommendEntityListInfo);//放入另一条
                        } else {
                            if (recommendEntityList.size() < 8) {//不足8个数据直接扔掉
                                iterator.remove();
                                continue;
                            }
                            // Entries past the eighth are dropped; a group of exactly 8 keeps all
                            // of them.
                            recommendListInfo.recommendEntityList = recommendListInfo.recommendEntityList.subList(0, 8);//截掉多余的数据
                        }
                    }
                } else {
                    if (recommendListInfo.isRecommendModule()) {
                        if (CollectionsUtil.isEmpty(recommendListInfo.pictureEntityList)) { //配置了智能推荐栏目，但是没有配置对应的图片
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches a page of 10 home items on the io scheduler and maps them through
     * buildRecommendList. With loadMode 2 the request still runs but its result becomes an empty
     * list, so zip still gets an item and only filter entries are added while paging. loadContent
     * passes its label id here as timelineId and currentLabelId as id.
     */
    public final Observable<List<HomeItemInfo.RecommendListInfo>> loadHomeRecommendations(final int publishType,
                                                                                      final int loadMode,
                                                                                      final long timelineId,
                                                                                      final long id) {
        if (homeDataModel == null) {
            homeDataModel = new HomeDataModel();
        }
        return homeDataModel.fetchHomeItems(publishType, id, timelineId, "", 10)
                .subscribeOn(Schedulers.io())
                .map(new Function<HomeItemInfo, List<HomeItemInfo.RecommendListInfo>>() {
                    @Override
                    public List<HomeItemInfo.RecommendListInfo> apply(HomeItemInfo homeItemInfo) throws Exception {
                        return (loadMode == 2)
                                ? new ArrayList<HomeItemInfo.RecommendListInfo>()
                                : buildRecommendList(homeItemInfo);
                    }
                });
    }

    /**
     * Keeps one random attachment in a group that has more than one; groups with zero or one
     * attachment are unchanged.
     */
    public final void pickRandomAttachment(List<HomeItemInfo.RecommendListInfo> recommendList) {
        if (!CollectionsUtil.isEmpty(recommendList)) {
            for (HomeItemInfo.RecommendListInfo recommendListInfo : recommendList) {
                List<HomeItemInfo.AttachRecommendListInfo> attachRecommendList = recommendListInfo.attachRecommendList;
                if (!CollectionsUtil.isEmpty(attachRecommendList) && attachRecommendList.size() > 1) {
                    HomeItemInfo.AttachRecommendListInfo attachRecommendListInfo = attachRecommendList.get(new Random().nextInt(attachRecommendList.size()));
                    attachRecommendList.clear();
                    attachRecommendList.add(attachRecommendListInfo);
                }
            }
        }
    }

    /**
     * Paging loads (mode 2) keep the seen ids, so later pages are deduplicated against earlier
     * ones; any other mode clears them.
     */
    public final void resetSeenResources(int loadMode) {
        if (loadMode != 2) {
            seenResourceIds.clear();
        }
    }

    /**
     * Requests a filter page on the io scheduler, with label ids sent as strings. The cursor is
     * empty unless loadMode is 2, when lastReferId is sent. A null or empty resource list becomes
     * an empty list, so zip gets a non-null value.
     */
    public final Observable<List<FilterResInfo.ResourceList>> loadFilterResources(final int publishType,
                                                                              final int loadMode,
                                                                              final long id,
                                                                              final String filter,
                                                                              final int filterType,
                                                                              final long currentLabelId,
                                                                              final int pageSize) {
        if (filterDataModel == null) {
            filterDataModel = new FilterResDataModel();
        }
        return filterDataModel.loadResources(
                publishType,
                String.valueOf(id),
                String.valueOf(currentLabelId),
                filter,
                filterType,
                loadMode != 2 ? "" : lastReferId,
                pageSize
        ).subscribeOn(Schedulers.io())
         .map(new Function<FilterResInfo, List<FilterResInfo.ResourceList>>() {
                @Override
                public List<FilterResInfo.ResourceList> apply(FilterResInfo filterResInfo) throws Exception {
                    return !CollectionsUtil.isEmpty(filterResInfo.resourceList)
                            ? filterResInfo.resourceList
                            : new ArrayList<FilterResInfo.ResourceList>();
                }
            });
    }



    /**
     * A rapid repeat is dropped only when paging. Otherwise it saves the arguments for retries,
     * clears the seen ids unless paging, and zips the two requests. zip waits for both and ends in
     * onError if either fails.
     */
    public void loadContent(final int publishType,
                            final int loadMode,
                            long id,
                            String filter,
                            int filterType,
                            long currentLabelId,
                            int pageSize) {
        if (Utils.isRapidClick() && loadMode == 2) {
            return;
        }
        resetSeenResources(loadMode);
        lastId = currentLabelId;
        labelId = id;
        filterKey = filter;

        Observable<List<HomeItemInfo.RecommendListInfo>> homeObservable = loadHomeRecommendations(
                publishType,
                loadMode,
                id,
                currentLabelId);

        Observable<List<FilterResInfo.ResourceList>> filterObservable = loadFilterResources(
                publishType,
                loadMode,
                id,
                filter,
                filterType,
                currentLabelId,
                pageSize);

        // The merge runs when both sources have emitted and updates seenResourceIds and
        // lastReferId there; the result is then moved to the main thread.
        Observable<List<HomeItemInfo.RecommendListInfo>> subscription = Observable.zip(homeObservable, filterObservable, new BiFunction<List<HomeItemInfo.RecommendListInfo>, List<FilterResInfo.ResourceList>, List<HomeItemInfo.RecommendListInfo>>() {
             public List<HomeItemInfo.RecommendListInfo> mergeResults(List<HomeItemInfo.RecommendListInfo> recommendLists, List<FilterResInfo.ResourceList> resourceLists) throws Exception {
                 return appendFilterEntries(recommendLists, resourceLists);
             }

             @Override
             public List<HomeItemInfo.RecommendListInfo> apply(List<HomeItemInfo.RecommendListInfo> recommendLists, List<FilterResInfo.ResourceList> resourceLists) throws Exception {
                 return mergeResults(recommendLists, resourceLists);
             }
         }).observeOn(AndroidSchedulers.mainThread())
                                  .doOnSubscribe(new Consumer<Disposable>() {
                                      @Override
                                      public void accept(Disposable disposable) throws Exception {
                                          // The loading screen appears only for mode 0; other
                                          // modes leave the current content visible.
                                          if (loadMode == 0) {
                                              uiStateService.showStateOnMainThread("loading");
                                          }
                                      }
                                  });
        DisposableObserver<List<HomeItemInfo.RecommendListInfo>> disposableObserver = new DisposableObserver<List<HomeItemInfo.RecommendListInfo>>() {
                                      @Override
                                      public void onNext(List<HomeItemInfo.RecommendListInfo> recommendLists) {
                                          // Content is restored first, so any earlier loading,
                                          // empty or error screen is cleared before the result is
                                          // shown.
                                          uiStateService.restoreContentOnMainThread();
                                          if (!CollectionsUtil.isEmpty(recommendLists)) {
                                              view.showRecommendList(recommendLists, loadMode);
                                          } else {
                                              // An empty page while paging only shows an
                                              // end-of-list toast; an empty result in any other
                                              // mode shows the empty state.
                                              if (loadMode == 2) {
                                                  ToastUtil.showCustomToast("到底啦");
                                              } else {
                                                  uiStateService.showStateOnMainThread("empty");
                                              }
                                          }
                                      }

                                      @Override
                                      public void onError(Throwable throwable) {
                                          uiStateService.restoreContentOnMainThread();
                                          // Only mode 0 shows the error screen. Other modes keep
                                          // the content and toast only when the device has no
                                          // network, so a failure on a working connection shows
                                          // nothing.
                                          if (loadMode == 0) {
                                              uiStateService.showStateOnMainThread("error");
                                          } else {
                                              if (!NetUtil.isNetworkConnected(MainApplication.getInstance())) {
                                                  ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                                              }
                                          }
                                      }

                                      @Override
                                      public void onComplete() {

                                      }
                                  };
        subscription.subscribeWith(disposableObserver);
        // The observer is handed to addDisposable after subscribing, so the base presenter holds
        // it.
        addDisposable(disposableObserver);
    }

    /**
     * Registers three state views under the keys used by showStateOnMainThread. Both retry
     * listeners reload as mode 0 with publishType 0, filterType 0 and page size 40, reusing the
     * saved labelId, filterKey and lastId. The publishType and filterType of the failed load are
     * not reused.
     */
    public final void initUiStateService(View stateView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyPicView(
                        stateView.getContext().getResources().getString(R.string.tip_cannot_find_content),
                        stateView.getContext().getResources().getString(R.string.tip_try_see_other),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadContent(0, 0, labelId, filterKey, 0, lastId, 40);
                            }
                        }));
        builder.addState("error", new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadContent(0, 0, labelId, filterKey, 0, lastId, 40);
                    }
                }));
        uiStateService = builder.build();
        uiStateService.wrap(stateView);
    }
}
