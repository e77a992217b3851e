/*
 * Implements the detail data model by forwarding each request to the resource server, adding no
 * caching or threading of its own. Three methods return the server's Observables unchanged, while
 * the interaction file call is wrapped in a Single so it runs only when subscribed.
 */
package com.evronia.yayagushi.module.detail.mvp.model;

import com.zensaria.lib.arms.mvp.BaseViewModel;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.server.ServerFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

/**
 * Fetches detail data through ServerFactory.getResourceServer().
 */
public class DetailDataModel extends BaseViewModel implements IDetailDataModel {

    @Override
    public Single<DataResult<InteractionFile>> fetchInteractionFile(long resourceId) {
        // The server call here is blocking and runs on whichever thread subscribes; an exception
        // it throws reaches the subscriber as an error instead of escaping.
        return Single.create(new SingleOnSubscribe<DataResult<InteractionFile>>() {
            @Override
            public void subscribe(SingleEmitter<DataResult<InteractionFile>> e) throws Exception {
                e.onSuccess(ServerFactory.getResourceServer().getInteractionFile(resourceId));
            }
        });
    }

    @Override
    public Observable<List<ChapterItem>> fetchChapters(int contentType, long resourceId, int pageIndex, int pageSize, int sortType) {
        // The server takes sortType before pageIndex and pageSize, so the arguments are reordered
        // here.
        return ServerFactory.getResourceServer().getChapterItems(contentType, resourceId, sortType, pageIndex, pageSize);
    }

    @Override
    public Observable<ChapterDetailItem> fetchChapterDetail(int contentType, long resourceId, long chapterId, int chapterIndex) {
        return ServerFactory.getResourceServer().fetchChapterDetail(contentType, resourceId, chapterId, chapterIndex);
    }

    @Override
    public Observable<ResourceDetailSet> fetchResourceDetailSet(int resourceType, long resourceId) {
        return ServerFactory.getResourceServer().getResourceDetailSet(resourceType, resourceId);
    }
}
