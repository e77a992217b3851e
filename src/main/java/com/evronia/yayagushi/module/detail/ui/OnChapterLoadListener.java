/*
 * Callback for a loaded chapter item and for a change of the current chapter id.
 */
package com.evronia.yayagushi.module.detail.ui;

import com.evronia.yayagushi.model.resource.ResourceChapterItem;

public interface OnChapterLoadListener {
    void onChapterLoaded(ResourceChapterItem chapterItem);

    void onChapterIdChanged(long chapterId);
}
