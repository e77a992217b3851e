/*
 * Loads the navigation items for one category and moves the screen between loading, empty, error
 * and content states. The constructor wraps the view's state view in a UiStateService, and the
 * retry handlers on its empty and error screens both call loadCategoryNav again. For those
 * retries, the last requested categoryId is kept in a field. Each load shows the loading state
 * when the subscription starts. On a result it either passes a non-empty item list to the view or
 * shows the empty state. Subscriptions go to the base presenter, and release also releases the
 * state service.
 */
package com.evronia.yayagushi.module.label.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.label.CategoryNavInfo;
import com.evronia.yayagushi.module.label.mvp.contract.LabelCategoryContract;
import com.evronia.yayagushi.module.label.mvp.model.ILabelCategoryDataModel;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class LabelCategoryPresenter extends BasePresenter<ILabelCategoryDataModel, LabelCategoryContract.View> {

    private UiStateService stateService;
    /**
     * Last id passed to loadCategoryNav; the retry click handlers reuse it, so it is 0 until the
     * first load.
     */
    private int categoryId;

    public LabelCategoryPresenter(ILabelCategoryDataModel model, LabelCategoryContract.View rootView) {
        super(model, rootView);
        // Must run in the constructor: loadCategoryNav uses stateService without a null check, so
        // it has to exist before the first load.
        initStateService(rootView.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    public void loadCategoryNav(int categoryId) {
        this.categoryId = categoryId;
        // The fixed module value 272 goes to the model with the category id; the loading state
        // appears only once the subscription starts.
        Observable<CategoryNavInfo> observable = model
                .fetchCategoryNav(272, categoryId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        stateService.showStateOnMainThread("loading");
                    }
                });
        DisposableObserver<CategoryNavInfo> disposableObserver = new DisposableObserver<CategoryNavInfo>() {
            @Override
            public void onNext(CategoryNavInfo result) {
                // The loading overlay is cleared first, so a null result or an empty list leaves
                // only the empty state on screen.
                stateService.restoreContentOnMainThread();
                if (result != null) {
                    List<CategoryNavInfo.CategoryNavItem> data = result.labelList;
                    if (!CollectionsUtil.isEmpty(data)) {
                        view.showCategoryNav(data, result.type);
                    } else {
                        stateService.showStateOnMainThread("empty");
                    }
                } else {
                    stateService.showStateOnMainThread("empty");
                }
            }

            @Override
            public void onError(Throwable error) {
                stateService.restoreContentOnMainThread();
                stateService.showStateOnMainThread("error");
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(disposableObserver);
        // Hands the observer to the base presenter's disposable tracking after subscribing.
        addDisposable(disposableObserver);
    }

    private void initStateService(final View targetView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyPicView(targetView.getContext().getResources().getString(R.string.tip_cannot_find_content),
                targetView.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategoryNav(categoryId);
            }
        }));
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategoryNav(categoryId);
            }
        }));
        stateService = builder.build();
        stateService.wrap(targetView);
    }

}
