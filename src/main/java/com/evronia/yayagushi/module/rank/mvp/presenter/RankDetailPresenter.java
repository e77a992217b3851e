/*
 * Loads up to three rank detail lists (left, middle, right) and turns them into one list of
 * modules for the detail view. loadRankDetail requests a detail only for ids that are not the
 * -100000 marker. combineModules zips the requested streams into one List<RankModuleInfo>, tagging
 * left, middle and right with baseRankType - 1, baseRankType and baseRankType + 1. The result is
 * delivered on the main thread through a UiStateService, built in the constructor, that shows
 * loading only on a first load. If the left or right request fails with a
 * RankRxThrowableException, the whole load is repeated without that side.
 */
package com.evronia.yayagushi.module.rank.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.model.rank.RankModuleInfo;
import com.evronia.yayagushi.module.rank.mvp.contract.RankDetailContract;
import com.evronia.yayagushi.module.rank.mvp.model.IRankDetailDataModel;
import com.evronia.yayagushi.server.error.RankRxThrowableException;
import com.evronia.yayagushi.utils.ToastUtil;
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
import java.util.List;

public class RankDetailPresenter extends BasePresenter<IRankDetailDataModel, RankDetailContract.View> {

    /**
     * Built by initUiState from the constructor and used by the observer callbacks; release()
     * releases it.
     */
    public UiStateService uiStateService;

    public RankDetailPresenter(IRankDetailDataModel model, RankDetailContract.View view) {
        super(model, view);
        initUiState(view.getStateView());
    }

    /**
     * Runs the base release, then releases the state wrapper if one was built.
     */
    @Override
    public void release() {
        super.release();
        if (uiStateService != null) {
            uiStateService.release();
        }
    }

    /**
     * Maps each detail emission to a fresh one-element list tagged with rankType; for example,
     * rankType 5 gives [module(5, detail)]. Downstream work moves to the io scheduler until
     * loadRankDetail switches it to the main thread.
     */
    public final Observable<List<RankModuleInfo>> wrapSingle(Observable<RankDetailInfo> data, final int rankType) {
        return data.map(new Function<RankDetailInfo, List<RankModuleInfo>>() {
            @Override
            public List<RankModuleInfo> apply(RankDetailInfo rankDetailInfo) throws Exception {
                List<RankModuleInfo> rankModuleInfoList = new ArrayList<>();
                rankModuleInfoList.add(new RankModuleInfo( rankType, rankDetailInfo));
                return rankModuleInfoList;
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Zips the two streams pairwise, so it emits only once both have emitted and fails as soon as
     * either fails. The first item gets rankType and the second rankType + 1; for example, base 5
     * gives [module(5, middle), module(6, right)].
     */
    public final Observable<List<RankModuleInfo>> wrapPair(Observable<RankDetailInfo> dataOne, Observable<RankDetailInfo> dataTwo, final int rankType) {
        return Observable.zip(dataOne, dataTwo, new BiFunction<RankDetailInfo, RankDetailInfo, List<RankModuleInfo>>() {
            @Override
            public List<RankModuleInfo> apply(RankDetailInfo dataOne, RankDetailInfo dataTwo) throws Exception {
                List<RankModuleInfo> rankModuleInfoList = new ArrayList<>();
                rankModuleInfoList.add(new RankModuleInfo(rankType, dataOne));
                rankModuleInfoList.add(new RankModuleInfo(rankType + 1, dataTwo));
                return rankModuleInfoList;
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Picks a combination from which of the three streams are non-null, and returns null when all
     * three are null, which loadRankDetail treats as nothing to load. Positions keep fixed types
     * whatever the mix: with base 5, left is 4, middle is 5 and right is 6, so a left plus right
     * request yields [4, 6]. Because zip is used, one failing stream fails the whole combination.
     */
    public final Observable<List<RankModuleInfo>> combineModules(Observable<RankDetailInfo> leftRankDetailInfoObservable, Observable<RankDetailInfo> midRankDetailInfoObservable, Observable<RankDetailInfo> rightRankDetailInfoObservable, final int baseRankType) {
        Observable<List<RankModuleInfo>> completeModulesObserver = null;
        // With all three present, left and middle are zipped into a list first, and that list is
        // then zipped with the right stream, so the order is left, middle, right.
        if (leftRankDetailInfoObservable != null && midRankDetailInfoObservable != null && rightRankDetailInfoObservable != null) {
            //组合模块1，2
            final Observable<List<RankModuleInfo>> moduleOneTwoObservable = Observable.zip(leftRankDetailInfoObservable, midRankDetailInfoObservable, new
                    BiFunction<RankDetailInfo, RankDetailInfo, List<RankModuleInfo>>() {
                        @Override
                        public List<RankModuleInfo> apply(RankDetailInfo rankDetailInfoIntegerPair, RankDetailInfo rankDetailInfoIntegerPair2) throws Exception {
                            List<RankModuleInfo> moduleOneTwoList = new ArrayList<>();
                            moduleOneTwoList.add(new RankModuleInfo( baseRankType - 1, rankDetailInfoIntegerPair));
                            moduleOneTwoList.add(new RankModuleInfo(baseRankType, rankDetailInfoIntegerPair2));
                            return moduleOneTwoList;
                        }
                    }
            );
            // Appends to the list made by the first zip; that list is created fresh for each
            // emission, so appending never carries over between emissions.
            completeModulesObserver = Observable.zip(moduleOneTwoObservable, rightRankDetailInfoObservable, new BiFunction<List<RankModuleInfo>, RankDetailInfo, List<RankModuleInfo>>() {
                @Override
                public List<RankModuleInfo> apply(List<RankModuleInfo> rankModuleInfos, RankDetailInfo rankDetailInfoIntegerPair) throws Exception {
                    rankModuleInfos.add(new RankModuleInfo(baseRankType + 1, rankDetailInfoIntegerPair));
                    return rankModuleInfos;
                }
            }).observeOn(Schedulers.io());
        } else if (leftRankDetailInfoObservable != null && midRankDetailInfoObservable != null) {
            //组合模块1，2
            completeModulesObserver = Observable.zip(leftRankDetailInfoObservable, midRankDetailInfoObservable, new
                    BiFunction<RankDetailInfo, RankDetailInfo, List<RankModuleInfo>>() {
                        @Override
                        public List<RankModuleInfo> apply(RankDetailInfo rankDetailInfoIntegerPair, RankDetailInfo rankDetailInfoIntegerPair2) throws Exception {
                            List<RankModuleInfo> moduleOneTwoList = new ArrayList<>();
                            moduleOneTwoList.add(new RankModuleInfo( baseRankType - 1, rankDetailInfoIntegerPair));
                            moduleOneTwoList.add(new RankModuleInfo(baseRankType, rankDetailInfoIntegerPair2));
                            return moduleOneTwoList;
                        }
                    }
            ).observeOn(Schedulers.io());
        } else if (leftRankDetailInfoObservable != null && rightRankDetailInfoObservable != null) {
            // Left and right only: the list has no middle entry and skips baseRankType.
            completeModulesObserver = Observable.zip(leftRankDetailInfoObservable, rightRankDetailInfoObservable, new
                    BiFunction<RankDetailInfo, RankDetailInfo, List<RankModuleInfo>>() {
                        @Override
                        public List<RankModuleInfo> apply(RankDetailInfo rankDetailInfoIntegerPair, RankDetailInfo rankDetailInfoIntegerPair2) throws Exception {
                            List<RankModuleInfo> moduleOneThreeList = new ArrayList<>();
                            moduleOneThreeList.add(new RankModuleInfo( baseRankType - 1, rankDetailInfoIntegerPair));
                            moduleOneThreeList.add(new RankModuleInfo(baseRankType + 1, rankDetailInfoIntegerPair2));
                            return moduleOneThreeList;
                        }
                    }
            ).observeOn(Schedulers.io());
        } else if (midRankDetailInfoObservable != null && rightRankDetailInfoObservable != null) {
            //组合模块2,3
            completeModulesObserver = wrapPair(midRankDetailInfoObservable, rightRankDetailInfoObservable, baseRankType);

        } else if (midRankDetailInfoObservable != null) {
            completeModulesObserver = wrapSingle(midRankDetailInfoObservable, baseRankType);
        } else if (rightRankDetailInfoObservable != null) {
            completeModulesObserver = wrapSingle(rightRankDetailInfoObservable, baseRankType + 1);
        } else if (leftRankDetailInfoObservable != null) {
            completeModulesObserver = wrapSingle(leftRankDetailInfoObservable, baseRankType - 1);
        }

        return completeModulesObserver;
    }

    /**
     * rankTypeCodeGroup only decides whether the loading state is shown: 0 shows it, and the retry
     * calls pass 2, so a retry does not show it. Each id that is requested is fetched with an
     * empty group string and a page size of 50.
     */
    public void loadRankDetail(final int rankListFlag, final int rankTypeCodeGroup, final int rankType, final long rankIdLeft, final long rankIdMid, final long rankIdRight) {
        // An id of -100000 gives that side a null stream, which combineModules leaves out.
        final Observable<RankDetailInfo> leftRankDetailInfoObservable = (rankIdLeft != -100000) ? model.fetchRankDetail(rankListFlag, rankIdLeft, "", 50) : null;
        final Observable<RankDetailInfo> midRankDetailInfoObservable = (rankIdMid != -100000) ? model.fetchRankDetail(rankListFlag, rankIdMid, "", 50) : null;
        final Observable<RankDetailInfo> rightRankDetailInfoObservable = (rankIdRight != -100000) ? model.fetchRankDetail(rankListFlag, rankIdRight, "", 50) : null;
        Observable<List<RankModuleInfo>> completeModulesObserver = combineModules(leftRankDetailInfoObservable, midRankDetailInfoObservable, rightRankDetailInfoObservable, rankType);
        // When all three ids are -100000, combineModules returns null, and nothing is subscribed
        // or shown.
        if (completeModulesObserver != null) {
            DisposableObserver<List<RankModuleInfo>> rankDetailinfoDisposables = new DisposableObserver<List<RankModuleInfo>>() {
                @Override
                public void onNext(List<RankModuleInfo> rankDetailInfos) {

                    // Clears the loading state before handing the modules to the view; the
                    // rankType passed along is the base (middle) type, not a per-module one.
                    uiStateService.restoreContent();
                    view.showRankDetails(rankDetailInfos, rankType);
                }

                @Override
                public void onError(Throwable e) {
                    // Content is restored on every error. The network toast depends only on
                    // connectivity, not on the error type.
                    uiStateService.restoreContent();
                    if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    }
                    // The failing ranking is found by id, with the middle checked first. A failed
                    // middle ranking only shows the server message. A failed left or right ranking
                    // reloads with that id replaced by -100000; for example, ids (10, 20, 30) with
                    // 10 failing reload as (-100000, 20, 30), refetching the middle and right
                    // because zip dropped their results.
                    if (e instanceof RankRxThrowableException) {
                        RankRxThrowableException rxException = (RankRxThrowableException)e;
                        if(rankIdMid == rxException.getRankId()){
                            ToastUtil.showCustomToast(rxException.getMsg());
                        } else if(rankIdLeft == rxException.getRankId()){
                            // Passing 2 keeps the loading state hidden; the new subscription is
                            // registered like the first one, so repeated failures each add
                            // another.
                            loadRankDetail(rankListFlag, 2, rankType, -100000, rankIdMid, rankIdRight);
                        } else if(rankIdRight == rxException.getRankId()){
                            loadRankDetail(rankListFlag, 2, rankType, rankIdLeft, rankIdMid, -100000);
                        }
                    }

                }

                @Override
                public void onComplete() {
                }
            };
            // This observeOn comes after the io observeOn inside combineModules, so onNext and
            // onError run on the main thread, where the view and toasts are touched.
            completeModulesObserver.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (rankTypeCodeGroup == 0) {
                                uiStateService.showState("loading");
                            }

                        }
                    })
                    .subscribeWith(rankDetailinfoDisposables);
            // Registers the observer with the base presenter's disposable tracking.
            addDisposable(rankDetailinfoDisposables);
        }

    }

    /**
     * Only a loading state is registered, so the detail screen has no empty or error overlay, and
     * errors surface as toasts or retries instead. Called from the constructor, before any load
     * can use uiStateService.
     */
    public final void initUiState(View contentLayout) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        uiStateService = builder.build();
        uiStateService.wrap(contentLayout);
    }


}
