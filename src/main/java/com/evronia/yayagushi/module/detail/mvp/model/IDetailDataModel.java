/*
 * Declares the data calls that the detail presenters use through their model field: one
 * interaction-file lookup as a Single and three Observable fetches for chapters, chapter detail
 * and the detail set.
 */
package com.evronia.yayagushi.module.detail.mvp.model;

import com.zensaria.lib.arms.mvp.IModel;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IDetailDataModel extends IModel {

    Single<DataResult<InteractionFile>> fetchInteractionFile(long resourceId);

    /**
     * pageIndex is one-based as the presenters use it.
     */
    Observable<List<ChapterItem>> fetchChapters(int type, long resourceId, int pageIndex, int pageSize, int sortType);

    Observable<ChapterDetailItem> fetchChapterDetail(int type, long resourceId, long chapterId, int chapterIndex);

    Observable<ResourceDetailSet> fetchResourceDetailSet(int type, long resourceId);

}
