/*
 * Drives a course level list: loadLevels asks the model for levels and moves the wrapped content
 * between loading, content, empty and error overlays as results arrive. The state service is built
 * in the constructor around the view's state view, so it exists before any load can run. The last
 * requested id is kept so that the empty and error views can retry the same request. Each
 * subscription is handed to the base presenter through addDisposable.
 */
package com.evronia.yayagushi.module.subject.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.module.subject.mvp.contract.CourseLevelListContract;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public class CourseLevelListPresenter extends BasePresenter<CourseLevelListContract.ICourseLevelListModel, CourseLevelListContract.ICourseLevelListView> {
    /**
     * Last id passed to loadLevels; the retry click handlers in the empty and error views read it.
     */
    public long subjectId;
    public CourseLevelListPresenter(CourseLevelListContract.ICourseLevelListModel model, CourseLevelListContract.ICourseLevelListView rootView) {
        super(model, rootView);
        initStateService(rootView.getStateView());
    }

    /**
     * Assigned in the constructor through initStateService, so the load callbacks use it without a
     * null check.
     */
    public UiStateService uiState;

    public void loadLevels(final long subjectId, final int sort) {
        this.subjectId = subjectId;
        // doOnSubscribe shows the loading overlay as soon as the request is subscribed, before any
        // result arrives.
        DisposableObserver<CourseLevelData> disposableObserver = model.loadLevels(subjectId, sort)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        uiState.showStateOnMainThread("loading");
                    }
                })
                .subscribeWith(new DisposableObserver<CourseLevelData>() {
                    @Override
                    public void onNext(CourseLevelData levelData) {
                        // Content is restored first so a previous loading or error overlay is
                        // cleared; a null result then puts the empty overlay back over it.
                        uiState.restoreContentOnMainThread();
                        if (levelData != null) {
                            view.showLevels(levelData);
                        } else {
                            uiState.showStateOnMainThread("empty");
                            view.showLevelsEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error overlay and showLevelsEmpty are applied, and the error
                        // view's click starts the request again.
                        uiState.restoreContentOnMainThread();
                        uiState.showStateOnMainThread("error");
                        view.showLevelsEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposableObserver);
    }

    public final void initStateService(View contentView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView())
                .addState("empty", new EmptyPicView(
                        contentView.getContext().getResources().getString(R.string.tip_cannot_find_content),
                        contentView.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the stored subjectId and the fixed sort value 272, not with
                        // the sort of the call that failed.
                        loadLevels(subjectId, 272);
                    }
                }))
                .addState("error", new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLevels(subjectId, 272);
                    }
                }));
        uiState = builder.build();
        uiState.wrap(contentView);
    }
}
