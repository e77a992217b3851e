/*
 * Loads one page of ranked resources for the hot-search list and reports the outcome to a
 * RankDetailContract.View through showResult. loadPage sends the request on the io scheduler and
 * delivers the result on the Android main thread. It maps each outcome to a state code: 0 with a
 * non-empty list, 1 for a null or empty response or an RxThrowable with status 10000, and 2 for
 * any other error. The referId field carries a paging cursor between calls.
 */
package com.evronia.yayagushi.module.search.mvp.presenter;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.module.rank.mvp.contract.RankDetailContract;
import com.evronia.yayagushi.module.rank.mvp.model.IRankDetailDataModel;
import com.evronia.yayagushi.server.error.RxThrowable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HotSearchPresenter extends BasePresenter<IRankDetailDataModel, RankDetailContract.View> {
    /**
     * Cursor sent with each request. Only a response holding at least one resource overwrites it,
     * so an empty page leaves the previous value for the next call.
     */
    private String referId;

    public HotSearchPresenter(IRankDetailDataModel model, RankDetailContract.View view) {
        super(model, view);
    }

    public void loadPage(final int type, final int page, long lastId, int size) {
        // Page 0 or 1 starts over with an empty cursor. Example: loadPage(256, 1, -1, 50) sends an
        // empty referId; if that reply holds items and referId R, a later loadPage(273, 2, ...)
        // sends R.
        if(page == 0 || page == 1){
            referId = "";
        }
        // The subscription is registered with the base presenter through addDisposable, and the
        // fragment calls release on this presenter in its onDestroy.
        addDisposable(model.getRankDetail(type, lastId, referId, size)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RankDetailInfo>() {
                    @Override
                    public void onNext(RankDetailInfo rankDetailInfo) {
                        handleResult(rankDetailInfo);
                    }

                    public void handleResult(RankDetailInfo value){
                        if(value == null){
                            view.showResult(null, 1, page, "");
                        } else {
                            List<RankDetailInfo.ResourceList> resourceList = value.resourceList;
                            if(resourceList != null && resourceList.size() > 0){
                                // The cursor is stored before showResult runs, so a load-more
                                // triggered from the view already sees the new value.
                                referId = value.referId;
                                view.showResult(resourceList, 0, page, "");
                            } else {
                                view.showResult(null, 1, page, "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof RxThrowable){
                            RxThrowable error = (RxThrowable) e;
                            // Status 10000 is reported with the same code 1 as an empty result,
                            // which the fragment shows as the empty state rather than the error
                            // state.
                            if(error.getStatus() == 10000){
                                view.showResult(null, 1, page, "");
                            } else {
                                view.showResult(null, 2, page, "");
                            }
                        } else {
                            view.showResult(null, 2, page, "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

}
