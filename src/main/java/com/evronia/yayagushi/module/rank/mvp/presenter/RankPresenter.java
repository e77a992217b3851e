/*
 * Loads the ranking list and drives the screen's loading, empty and error states around it. The
 * constructor builds a UiStateService over the view's state view with those three states. loadRank
 * shows loading on subscribe, then either passes a non-empty rankings list to the view or shows
 * the empty state, and shows the error state on failure. Tapping the empty or error view calls
 * loadRank(0) again.
 */
package com.evronia.yayagushi.module.rank.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.module.rank.mvp.contract.RankContract;
import com.evronia.yayagushi.module.rank.mvp.model.IRankDataModel;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class RankPresenter extends BasePresenter<IRankDataModel, RankContract.View> {

    public UiStateService uiStateService;

    public RankPresenter(IRankDataModel model, RankContract.View view) {
        super(model, view);

        initUiState(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (uiStateService != null) {
            uiStateService.release();
        }
    }

    /**
     * pageIndex is passed as the type argument of fetchRankInfo. No scheduler is set here, so
     * callbacks run wherever the model's Observable delivers.
     */
    public void loadRank(final int pageIndex) {
        Observable<RankInfo> rankInfos = model.fetchRankInfo(pageIndex).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                uiStateService.showState("loading");
            }
        });
        DisposableObserver<RankInfo> rankInfoDisposables = new DisposableObserver<RankInfo>() {
            @Override
            public void onNext(RankInfo rankInfo) {
                uiStateService.restoreContent();
                // A null RankInfo or an empty rankingsList both end in the empty state after
                // content is restored.
                if (rankInfo != null) {
                    List<RankInfo.RankingsList> rankingsList = rankInfo.rankingsList;
                    if (!CollectionsUtil.isEmpty(rankingsList)) {
                        view.showRankings(rankingsList);
                    } else {
                        uiStateService.showState("empty");
                    }
                } else {
                    uiStateService.showState("empty");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clears the loading state before showing the error view, whose tap reloads with
                // loadRank(0).
                uiStateService.restoreContent();
                uiStateService.showState("error");
            }

            @Override
            public void onComplete() {
            }
        };
        rankInfos.subscribeWith(rankInfoDisposables);
        addDisposable(rankInfoDisposables);
    }

    /**
     * The empty view's two texts come from the content layout's resources. Both tap listeners call
     * back into loadRank, so they work only after the constructor has built uiStateService.
     */
    public final void initUiState(View contentLayout) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyPicView(contentLayout.getContext().getResources().getString(R.string.tip_cannot_find_content),
                contentLayout.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新为初始状态
                loadRank(0);
            }
        }));
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新为初始状态
               loadRank(0);
            }
        }));
        uiStateService = builder.build();
        uiStateService.wrap(contentLayout);
    }


}
