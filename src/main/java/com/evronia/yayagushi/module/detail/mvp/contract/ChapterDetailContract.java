/*
 * Declares the single callback through which a loaded chapter's detail, including its text,
 * reaches the view.
 */
package com.evronia.yayagushi.module.detail.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;

public interface ChapterDetailContract {

    interface View extends IStateView {

        void showChapterDetail(ChapterDetailItem chapterDetailItem);
    }
}
