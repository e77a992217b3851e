/*
 * Holds the chapters by reference: the collection passed in is stored as is, so later changes to
 * it show through.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import java.util.Collection;

/**
 * 下载前需要先下载视频预览图的章节
 */
public class DownloadPreImageEvent {
    public Collection<ResourceChapterItem> chapterItems;

    public DownloadPreImageEvent(Collection<ResourceChapterItem> chapterItems) {
        this.chapterItems = chapterItems;
    }
}
