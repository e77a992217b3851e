/*
 * Loads the subject list and reports it to the view, using a state service with only loading and
 * error overlays around the view's state view. Success and failure both end in showSubjects, with
 * null on failure, and the error overlay appears only when showErrorState is called. The state
 * service is built in the constructor and released together with the presenter.
 */
package com.evronia.yayagushi.module.subject.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.model.subject.SubjectListData;
import com.evronia.yayagushi.module.subject.mvp.contract.SubjectContract;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SubjectPresenter extends BasePresenter<SubjectContract.ISubjectModel, SubjectContract.ISubjectView> {

    public UiStateService uiState;

    public SubjectPresenter(SubjectContract.ISubjectModel model, SubjectContract.ISubjectView rootView) {
        super(model, rootView);
        initStateService(rootView.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (uiState != null) {
            uiState.release();
        }
    }

    /**
     * No empty state is registered, so only "loading" and "error" can be shown; the error view's
     * click reloads with sort 272.
     */
    public final void initStateService(View contentView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView())
                .addState("error", new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSubjects(272);
                    }
                }));
        uiState = builder.build();
        uiState.wrap(contentView);
    }

    public void loadSubjects(final int sort) {
        // Content is restored before loading is shown, so an earlier error overlay is replaced by
        // the loading one.
        uiState.restoreContentOnMainThread();
        uiState.showStateOnMainThread("loading");
        Disposable disposable = model.loadSubjects(sort).subscribe(new Consumer<SubjectListData>() {
            @Override
            public void accept(SubjectListData subjectListData) throws Exception {
                uiState.restoreContentOnMainThread();
                view.showSubjects(subjectListData);
            }
        }, new Consumer<Throwable>() {
            // Failure is reported as a null list rather than through the error overlay; the view
            // decides whether to call showErrorState.
            @Override
            public void accept(Throwable throwable) throws Exception {
                uiState.restoreContentOnMainThread();
                view.showSubjects(null);
            }
        });
        addDisposable(disposable);
    }

    public void showErrorState() {
        uiState.showStateOnMainThread("error");
    }
}
