/*
 * Declares the video screen's two queries, each returning an RxJava Observable: one chapter's
 * detail and the price info for a resource of a given type.
 */
package com.evronia.yayagushi.module.video.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;

import io.reactivex.Observable;

public interface IVideoModel extends IModel {
    Observable<ChapterDetailItem> loadChapterDetail(int type, long resourceId, long chapterId, int sign);

    Observable<PriceInfo> getPriceInfo(long resourceId, int type);
}
