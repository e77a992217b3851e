/*
 * Declares the view side of a paged chapter list that grows in both directions, with an error hook
 * for each direction.
 */
package com.evronia.yayagushi.module.detail.mvp.contract;

import com.evronia.yayagushi.base.IStateView;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

import java.util.List;

public interface ChapterContract {

    interface View extends IStateView {

        /**
         * isRefresh is true when page 1 is reloaded over the list and false when a chosen page
         * replaces it.
         */
        void showChapters(boolean isRefresh, List<ResourceChapterItem> chapterItems);

        void prependChapters(List<ResourceChapterItem> chapterItems);

        void appendChapters(List<ResourceChapterItem> chapterItems);

        void onPrevPageError();

        void onLoadMoreError();
    }
}
