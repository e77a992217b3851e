/*
 * Contract for fetching resources, chapters, collection state and prices, reached through
 * ServerFactory.getResourceServer. Most methods return RxJava Observables. getInteractionFile,
 * getChapterDetail2 and getChapterDetailData instead return their value from the call itself, so
 * callers get it without subscribing.
 */
package com.evronia.yayagushi.server;

import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterDetail;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.model.usercenter.CollectSet;
import com.evronia.yayagushi.model.usercenter.CollectStatus;

import io.reactivex.Observable;

import java.util.List;

public interface ResourceServerInterface {
    Observable<DataResult> getResourceResult(int type, long resourceId, int pageSize);

    DataResult<InteractionFile> getInteractionFile(long resId);

    Observable<List<ResourceItem>> getResourceItems(long referId, int page);

    Observable<List<ChapterItem>> getChapterItems(int start, long resourceId, int limit, int shiftPageSize, int pageSize);

    Observable<ChapterDetailItem> fetchChapterDetail(int pageType, long pageId, long aid, int index);

    Observable<ResourceDetailSet> getResourceDetailSet(int type, long resourceId);

    /**
     * Takes the same arguments as getChapterDetailData: this one yields the ChapterDetailItem
     * itself, while the other returns the DataResult wrapper around a ChapterDetail.
     */
    ChapterDetailItem getChapterDetail2(long resourceId, long chapterId, int type, int pageSize);

    DataResult<ChapterDetail> getChapterDetailData(long resourceId, long chapterId, int type, int pageSize);

    Observable<CollectStatus> getCollectStatus(int type, long resId);

    Observable<CollectSet> getCollectSet(int type, String referId,int page);

    Observable<DataResult> getResourceData(int type, String order);

    Observable<PriceInfo> getPriceInfo(long resId, int type);
}
