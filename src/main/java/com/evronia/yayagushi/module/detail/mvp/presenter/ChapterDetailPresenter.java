/*
 * Loads one chapter's detail and shows either its text through the view or one of three overlay
 * states wrapped around the view's state view. The constructor builds the overlays at once, so the
 * view must already expose its state view. Each load records the resource and chapter ids, which
 * the error overlay's retry reuses, and every subscription is added to the presenter's
 * disposables.
 */
package com.evronia.yayagushi.module.detail.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.module.detail.mvp.contract.ChapterDetailContract;
import com.evronia.yayagushi.module.detail.mvp.model.IDetailDataModel;
import com.evronia.yayagushi.view.stateview.TextLoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ChapterDetailPresenter extends BasePresenter<IDetailDataModel, ChapterDetailContract.View> {

    /**
     * Ids of the last requested chapter, read by the error retry.
     */
    public long resourceId;
    public long chapterId;
    public UiStateService stateService;

    public ChapterDetailPresenter(IDetailDataModel model, ChapterDetailContract.View view) {
        super(model, view);
        setupStateView(view.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    /**
     * Called from the constructor; each call builds a new service and wraps the given view again.
     */
    public final void setupStateView(View stateView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading",
                new TextLoadingView(stateView.getContext().getString(R.string.detail_chapter_loading_text)));
        builder.addState("empty", new TextLoadingView("本章暂无文本"));
        builder.addState("error",
                new TextLoadingView(stateView.getContext().getString(R.string.detail_chapter_error_text),
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // Retries with type 0 and the ids stored by the last load.
                                loadChapterDetail(0, resourceId, chapterId);
                            }
                        }));

        stateService = builder.build();
        stateService.wrap(stateView);
    }

    public void loadChapterDetail(int type, long resourceId, long chapterId) {
        this.resourceId = resourceId;
        this.chapterId = chapterId;

        // This presenter always passes chapter index 0; only the ids vary.
        Observable<ChapterDetailItem> observable = model.fetchChapterDetail(type, resourceId, chapterId, 0)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This callback runs on the thread that calls loadChapterDetail, not on
                        // the io scheduler, hence the main-thread variant.
                        stateService.showStateOnMainThread("loading");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<ChapterDetailItem> disposableObserver = new DisposableObserver<ChapterDetailItem>() {
            @Override
            public void onNext(ChapterDetailItem chapterDetailItem) {
                // Content is restored first so that a chapter with empty text then replaces it
                // with the empty overlay, while a chapter with text leaves the content showing.
                stateService.restoreContentOnMainThread();
                // TextUtils.isEmpty treats null content as empty too.
                if (TextUtils.isEmpty(chapterDetailItem.content)) {
                    stateService.showStateOnMainThread("empty");
                    return;
                }
                view.showChapterDetail(chapterDetailItem);
            }

            @Override
            public void onError(Throwable e) {
                stateService.showStateOnMainThread("error");
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(disposableObserver);
        // Registered with the presenter so it can be disposed along with the presenter's other
        // subscriptions.
        addDisposable(disposableObserver);
    }
}
