/*
 * Loads pages of anchor search results for a type and keyword through the model, on an IO thread,
 * with results delivered on the Android main thread. A referId cursor returned by each successful
 * page is stored and sent with the next request: loadType 0 or 1 starts over from an empty cursor,
 * and loadType 2 continues from the stored one. First loads and refreshes that fail or return no
 * anchors show an error overlay whose retry button reruns a first load with the stored keyword.
 * Subscriptions are registered with the base presenter, and release() also releases the overlay
 * service.
 */
package com.evronia.yayagushi.module.anthor.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnthorMoreContract;
import com.evronia.yayagushi.module.anthor.mvp.model.IAnchorMoreDataModel;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AnthorMorePresenter extends BasePresenter<IAnchorMoreDataModel, AnthorMoreContract.View> {
    private UiStateService stateService;
    private String keyword;
    /**
     * Paging cursor taken from the last page that contained anchors; it is cleared when a first
     * load or refresh starts.
     */
    private String referId;

    public AnthorMorePresenter(IAnchorMoreDataModel model, AnthorMoreContract.View rootView) {
        super(model, rootView);
        initStateView(rootView.getStateView());
    }

    // loadType 0: first load with loading/error states, 1: refresh, 2: load more from the last referId
    public void loadMore(int type,final int loadType, final String keyword,  int page) {
        if (loadType==1 || loadType == 0){
            referId = "";
        }
        // Kept only so the error overlay's retry can repeat the search.
        this.keyword = keyword;
        DisposableObserver<AnchorInfo> observer = new DisposableObserver<AnchorInfo>() {
            @Override
            public void onNext(AnchorInfo anchorInfo) {
                stateService.restoreContentOnMainThread();
                if (anchorInfo != null) {
                    if (!CollectionsUtil.isEmpty(anchorInfo.announcerList)) {
                        // The cursor moves forward only when the page has anchors, so an empty
                        // page leaves the next load more pointing at the same position.
                        referId = anchorInfo.referId;
                        view.showAnchorInfo(anchorInfo, loadType);
                    }else{
                        // There is no empty overlay here, so an empty first load or refresh shows
                        // the error overlay; an empty load more changes nothing.
                        if (loadType != 2) {
                            stateService.showStateOnMainThread("error");
                        }
                    }
                } else {
                    if (loadType != 2) {
                        stateService.showStateOnMainThread("error");
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                if (loadType != 2) {
                    stateService.showStateOnMainThread("error");
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The network call runs on the IO scheduler and the observer runs on the main thread.
        model.fetchAnchorInfo(type , keyword, page, referId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        addDisposable(observer);
    }

    private void initStateView(View baseContent) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reruns with type 256, loadType 0 (which clears referId), the stored
                // keyword and 20 as the page argument.
                loadMore(256,0, keyword, 20);
            }
        }));
        stateService = builder.build();
        stateService.wrap(baseContent);
    }

    @Override
    public void release() {
        // Disposes the base presenter's subscriptions first, then releases the overlays.
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }
}
