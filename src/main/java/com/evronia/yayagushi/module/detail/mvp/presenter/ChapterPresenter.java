/*
 * Keeps a paged chapter list for one resource that can grow backwards and forwards from any
 * starting page, and a parallel playlist of MusicItem wrappers in the same order. loadChapterPage
 * jumps to a page and replaces everything; loadNextPage appends the page after nextPage;
 * loadPrevPage prepends the page before prevPage, or reloads page 1 when the window already starts
 * there. prevPage and nextPage bound the loaded pages, and each failure undoes its step so the
 * same page is asked for again. Results are wrapped by buildResourceChapters and pushed into the
 * playlist on the io thread before the view sees them on the main thread.
 */
package com.evronia.yayagushi.module.detail.mvp.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.mvp.contract.ChapterContract;
import com.evronia.yayagushi.module.detail.mvp.model.IDetailDataModel;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.view.stateview.TextLoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChapterPresenter extends BasePresenter<IDetailDataModel, ChapterContract.View> {

    /**
     * Source of the name, type, cover and strategy copied into every chapter;
     * buildResourceChapters reads it, so mapping any page needs it non-null.
     */
    public ResourceDetail resourceDetail;

    public int sortType;

    /**
     * Like sortType, taken from resourceDetail at construction, or 0 without one.
     */
    public long resourceId;

    /**
     * Lowest and highest page in the loaded window; for example loadChapterPage(3, 20) sets both
     * to 3, then loadNextPage moves nextPage to 4 and loadPrevPage moves prevPage to 2.
     */
    public int prevPage = 1;
    public int nextPage = 1;

    /**
     * Set only by loadChapterPage and 0 before that; the next and previous loaders always request
     * 10.
     */
    public int pageSize;

    /**
     * Playlist mirroring the displayed chapters: cleared on a jump or refresh, appended to by next
     * pages and prepended to by previous pages, each change made on the io thread.
     */
    public List<MusicItem<?>> musicItems;

    public UiStateService stateService;

    public ChapterPresenter(IDetailDataModel detailDataModel,
                            ChapterContract.View chapterView,
                            ResourceDetail resourceDetail) {
        super(detailDataModel, chapterView);
        this.resourceDetail = resourceDetail;
        this.resourceId = resourceDetail == null ? 0 : resourceDetail.id;
        this.sortType = resourceDetail == null ? 0 : resourceDetail.sortType;
        this.musicItems = new ArrayList<>();
        setupStateView(chapterView.getStateView());
    }

    /**
     * Called from the constructor, so the view's state view must exist when the presenter is
     * built.
     */
    public final void setupStateView(View targetView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new TextLoadingView(targetView.getContext()
                .getString(R.string.detail_chapter_loading_text)));
        builder.addState("offline", new TextLoadingView(targetView.getContext()
                .getString(R.string.tips_offline)));
        builder.addState("empty", new TextLoadingView(targetView.getContext()
                .getString(R.string.detail_chapter_empty)));
        builder.addState("error", new TextLoadingView(targetView.getContext()
                .getString(R.string.detail_chapter_error_text), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Retries from the window's first page with the last page size.
                loadChapterPage(prevPage, pageSize);
            }
        }));
        stateService = builder.build();
        stateService.wrap(targetView);
    }

    /**
     * Returns the live list the loaders modify, so later loads change what callers hold.
     */
    public List<MusicItem<?>> getPlayList() {
        return musicItems;
    }

    public void loadNextPage() {
        // Advancing before the request means a second call made while this one is pending asks for
        // the following page.
        int pageIndex = ++nextPage;
        Observable<List<ResourceChapterItem>> observable = model.fetchChapters(
                273,
                resourceId,
                pageIndex,
                10,
                sortType)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<ChapterItem>, List<ResourceChapterItem>>() {
                    @Override
                    public List<ResourceChapterItem> apply(List<ChapterItem> chapterItems) throws Exception {
                        // Reads the field when the result arrives, which equals pageIndex unless
                        // another call moved it meanwhile.
                        return buildResourceChapters(chapterItems, nextPage);
                    }
                })
                .doOnNext(new Consumer<List<ResourceChapterItem>>() {
                    @Override
                    public void accept(List<ResourceChapterItem> musicItemList) throws Exception {
                        for (ResourceChapterItem item : musicItemList) {
                            // Runs before observeOn, so the playlist grows on the io thread before
                            // the view is told.
                            musicItems.add(new MusicItem<>(1, item));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<List<ResourceChapterItem>> disposableObserver = new DisposableObserver<List<ResourceChapterItem>>() {
            @Override
            public void onNext(List<ResourceChapterItem> musicItemList) {
                view.appendChapters(musicItemList);
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the advance so the next call asks for the same page again.
                nextPage--;
                view.onLoadMoreError();
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    public void loadPrevPage() {
        // refresh is taken before the decrement, so only a window already at page 1 reloads it:
        // with prevPage 3 the call loads page 2 and prepends, with prevPage 2 it loads page 1 and
        // prepends, and with prevPage 1 it reloads page 1 and replaces the list.
        final boolean refresh = prevPage == 1;
        if (prevPage > 1) {
            prevPage--;
        }

        // the first page is requested with its own content type
        int contentType;
        if (prevPage == 1) {
            contentType = 256;
        } else {
            contentType = 273;
        }

        Observable<List<ResourceChapterItem>> observable = model.fetchChapters(
                contentType,
                resourceId,
                prevPage,
                10,
                sortType)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<ChapterItem>, List<ResourceChapterItem>>() {
                    @Override
                    public List<ResourceChapterItem> apply(List<ChapterItem> chapterItems) throws Exception {
                        return buildResourceChapters(chapterItems, prevPage);
                    }
                })
                .doOnNext(new Consumer<List<ResourceChapterItem>>() {
                    @Override
                    public void accept(List<ResourceChapterItem> musicItems) throws Exception {
                        if (refresh) {
                            ChapterPresenter.this.musicItems.clear();
                            for (ResourceChapterItem item : musicItems) {
                                ChapterPresenter.this.musicItems.add(new MusicItem<>(1, item));
                            }
                        } else {
                            // Inserting from the last item backwards at index 0 keeps the page's
                            // order: for a, b, c it inserts c, then b, then a, leaving a, b, c
                            // ahead of the old items.
                            for (int i = musicItems.size() - 1; i >= 0; i--) {
                                ChapterPresenter.this.musicItems.add(0, new MusicItem<>(1, musicItems.get(i)));
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<List<ResourceChapterItem>> disposableObserver = new DisposableObserver<List<ResourceChapterItem>>() {
            @Override
            public void onNext(List<ResourceChapterItem> musicItemList) {

                if (refresh) {
                    view.showChapters(true, musicItemList);
                    // After a refresh only page 1 is loaded, so the window closes to 1..1.
                    nextPage = prevPage;
                } else {
                    view.prependChapters(musicItemList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On refresh prevPage was not decremented, so there is nothing to undo.
                if (!refresh) {
                    prevPage++;
                }

                view.onPrevPageError();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    public void loadChapterPage(int pageIndex, int pageSize) {
        // A pageIndex below 1 is stored as 1 in prevPage; the request uses pageIndex as passed.
        this.prevPage = pageIndex < 1 ? 1 : pageIndex;
        this.pageSize = pageSize;

        Observable<List<ResourceChapterItem>> observable = model.fetchChapters(
                273,
                resourceId,
                pageIndex,
                pageSize,
                sortType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on the subscribing thread, not on io, hence the main-thread call.
                        stateService.showStateOnMainThread("loading");
                    }
                })
                .map(new Function<List<ChapterItem>, List<ResourceChapterItem>>() {
                    @Override
                    public List<ResourceChapterItem> apply(List<ChapterItem> chapterItems) throws Exception {
                        // Items are tagged with prevPage, the clamped start page.
                        return buildResourceChapters(chapterItems, prevPage);
                    }
                })
                .doOnNext(new Consumer<List<ResourceChapterItem>>() {
                    @Override
                    public void accept(List<ResourceChapterItem> musicItemList) throws Exception {
                        // A jump discards the old playlist; an empty page leaves it empty.
                        musicItems.clear();
                        for (ResourceChapterItem chapterItem : musicItemList) {
                            musicItems.add(new MusicItem<>(1, chapterItem));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<List<ResourceChapterItem>> disposableObserver = new DisposableObserver<List<ResourceChapterItem>>() {
            @Override
            public void onNext(List<ResourceChapterItem> musicItemList) {
                // Content is restored before choosing, so an empty page then swaps it for the
                // empty overlay.
                stateService.restoreContentOnMainThread();
                // The window collapses to the single page just loaded.
                nextPage = prevPage;
                if (musicItemList.isEmpty()) {
                    stateService.showStateOnMainThread("empty");
                } else {
                    view.showChapters(false, musicItemList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any other throwable type, and any other status, falls to the generic error
                // overlay with its retry.
                if (e instanceof RxThrowableException) {
                    RxThrowableException exception = (RxThrowableException) e;
                    // these statuses mean the device is offline
                    if (exception.getStatus() == 11001 || exception.getStatus() == 11002) {
                        stateService.showStateOnMainThread("offline");
                    } else {
                        stateService.showStateOnMainThread("error");
                    }
                } else {
                    stateService.showStateOnMainThread("error");
                }
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(disposableObserver);
        addDisposable(disposableObserver);
    }

    @NonNull
    public final List<ResourceChapterItem> buildResourceChapters(List<ChapterItem> chapterItems, int pageIndex) {
        List<ResourceChapterItem> musicItemList = new ArrayList<>();
        for (ChapterItem item : chapterItems) {
            item.strategy = resourceDetail.strategy;
            musicItemList.add(new ResourceChapterItem(
                    resourceId,
                    resourceDetail.name,
                    resourceDetail.resourceType,
                    resourceDetail.isInteration,
                    resourceDetail.cover,
                    pageIndex,
                    item));
        }
        return musicItemList;
    }
}
