/*
 * Supplies the player with the neighbouring page of chapters when playback runs past the loaded
 * ones. requestNext and requestPrevious read the page number stored in the current
 * ResourceChapterItem and ask requestChapterPage for the page after or before it.
 * requestChapterPage takes the sort order and cover from the locally cached resource detail,
 * fetches the page from the resource server and wraps each chapter as a data-type-1 MusicItem
 * tagged with that page, so later requests can step again. Results reach the callback on the
 * Android main thread.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.MusicItemsRequester;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.DataConvertHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取音频资源，目前只支持章节的数据获取
 *
 */
public class ChapterItemRequester implements MusicItemsRequester {

    @Override
    public void requestNext(final MusicItem<?> musicItem, final MusicItemsRequesterCallback callback) {

        // success only records that a request was started, and the outcome is reported later from
        // the observer, so the no-item fallback below fires only when no request was made.
        boolean success = false;
        // Requires data type 1 and a connected network. For example, an item from page 3 asks for
        // page 4.
        if (musicItem.getDataType() == 1 && NetUtil.isNetworkConnected(MainApplication.getInstance())) {
            success = true;
            ResourceChapterItem resourceChapterItem = (ResourceChapterItem) musicItem.getData();
            requestChapterPage(resourceChapterItem, resourceChapterItem.pageNum + 1)
                    .subscribeWith(new DisposableObserver<List<MusicItem<?>>>() {
                        public void onNext(List<MusicItem<?>> result) {
                            callback.onItemsLoaded(result, musicItem);
                        }

                        public void onError(Throwable e) {
                            callback.onError("获取下一页失败");
                        }

                        public void onComplete() {
                        }
                    });
        }
        // Reached for other data types or when offline.
        if (!success) {
            callback.onNoItem("没有下一页数据", musicItem);
        }
    }

    @Override
    public void requestPrevious(final MusicItem<?> musicItem, final MusicItemsRequesterCallback callback) {

        boolean success = false;
        if (musicItem.getDataType() == 1) {
            ResourceChapterItem resourceChapterItem = (ResourceChapterItem) musicItem.getData();
            // Page 1 has nothing before it: page 3 requests page 2, while page 1 ends in the error
            // below. Unlike requestNext, no network check is made.
            if (resourceChapterItem.pageNum > 1) {
                success = true;
                requestChapterPage(resourceChapterItem, resourceChapterItem.pageNum - 1)
                        .subscribeWith(new DisposableObserver<List<MusicItem<?>>>() {
                            public void onNext(List<MusicItem<?>> result) {
                                callback.onItemsLoaded(result, musicItem);
                            }

                            public void onError(Throwable e) {
                                callback.onError("获取上一页失败");
                            }

                            public void onComplete() {

                            }
                        });
            }
        }
        // This path reports through onError rather than onNoItem.
        if (!success) {
            callback.onError("没有上一页数据");
        }
    }

    public final Observable<List<MusicItem<?>>> requestChapterPage(final ResourceChapterItem resourceItem, final int page) {
        ResourceDetailSet detailSet = getResourceDetailSet(resourceItem.parentId);
        // Sort type falls back to 0 when no detail is cached, and the page is requested in that
        // order.
        int sortType = (detailSet != null && detailSet.getResourceDetail() != null ? detailSet.getResourceDetail().sortType : 0);
        // Only observeOn is applied, so the observers in requestNext and requestPrevious run on
        // the main thread, and the request itself runs on whatever thread the server observable
        // uses.
        return ServerFactory.getResourceServer().getChapterItems(273, resourceItem.parentId, sortType, page, 200)
                .flatMap(new Function<List<ChapterItem>, ObservableSource<List<MusicItem<?>>>>() {
                    @Override
                    public ObservableSource<List<MusicItem<?>>> apply(List<ChapterItem> data) throws Exception {
                        List<MusicItem<?>> result = new ArrayList<>();
                        for (ChapterItem chapterItem : data) {
                            // Each new item records the requested page, which becomes pageNum for
                            // the next neighbour request. The cover prefers the cached detail's
                            // cover over the original item's.
                            ResourceChapterItem musicItem =
                                    new ResourceChapterItem(resourceItem.parentId,
                                            resourceItem.parentName, 0, resourceItem.parentPictureType,
                                            (detailSet != null && detailSet.getResourceDetail() != null ? detailSet.getResourceDetail().cover : resourceItem.parentCover), page,
                                            chapterItem);
                            result.add(new MusicItem<>(1, musicItem));
                        }
                        return Observable.just(result);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public final ResourceDetailSet getResourceDetailSet(long parentId) {
        // Returns null when the detail table has no row for parentId, and callers then use no sort
        // type and no cover override.
        EntityDetailTable table = EntityDetailDatabaseHelper.getDetail(parentId);
        return (table != null ? DataConvertHelper.toResourceDetailSet(table) : null);
    }
}
