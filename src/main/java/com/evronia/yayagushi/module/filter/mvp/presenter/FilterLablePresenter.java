/*
 * Loads filter labels and switches the view between loading, empty, error and content states. The
 * constructor wraps the view's state target with a UiStateService, and loadLabels requests labels
 * from the model on an io thread and delivers them on the main thread. A non-empty type list goes
 * to showLabels, and anything else shows the empty state. The empty and error views both retry by
 * calling loadLabels again.
 */
package com.evronia.yayagushi.module.filter.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.filter.FilterLableInfo;
import com.evronia.yayagushi.module.filter.mvp.contract.FilterLableContract;
import com.evronia.yayagushi.module.filter.mvp.model.IFilterLableDataModel;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;
import com.evronia.yayagushi.view.stateview.ViewState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class FilterLablePresenter extends BasePresenter<IFilterLableDataModel, FilterLableContract.View> {

    private UiStateService stateService;


    public FilterLablePresenter(IFilterLableDataModel model, FilterLableContract.View rootView) {
        super(model, rootView);
        // Wrapping happens at construction, so the state views exist before the first loadLabels
        // call.
        initStateService(rootView.getStateTargetView());
    }

    private void initStateService(View target) {
        stateService=new UiStateService.Builder()
                .addState(ViewState.STATE_LOADING,new LoadingView())
                .addState(ViewState.STATE_EMPTY,new EmptyPicView(target.getContext().getResources().getString(R.string.tip_cannot_find_content), target.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLabels();
                    }
                }))
                .addState(ViewState.STATE_ERROR,new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLabels();
                    }
                }))
                .build();

        stateService.wrap(target);
    }


    public void loadLabels() {
        // The request always uses type id 272, and its Disposable is handed to addDisposable.
        addDisposable(model.requestLabels(272)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        stateService.showState(ViewState.STATE_LOADING);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FilterLableInfo>() {
                    @Override
                    public void onNext(FilterLableInfo labelInfo) {
                        handleResult(labelInfo);
                    }

                    private void handleResult(FilterLableInfo labelInfo) {
                        // Content is restored before the check; a null result, a null list or an
                        // empty list all end in the empty state.
                        stateService.restoreContent();
                        if (labelInfo!=null && labelInfo.typeList!=null && labelInfo.typeList.size()>0){
                            rootView.showLabels(labelInfo.typeList);
                        }else {
                            stateService.showState(ViewState.STATE_EMPTY);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Any error replaces loading with the error view, whose tap reloads.
                        stateService.restoreContent();
                        stateService.showState(ViewState.STATE_ERROR);
                    }

                    // Nothing to do here, because onNext has already replaced the loading state.
                    @Override
                    public void onComplete() {

                    }
                }));
    }

}
