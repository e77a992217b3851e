/*
 * Serializable pair of a ChapterItem list and a ResourceDetailSet; the constructor stores both
 * references as passed, without copying them.
 */
package com.evronia.yayagushi.model.video;

import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {

    private static final long serialVersionUID = -3472194072401664427L;

    public List<ChapterItem> mChapterItemList;
    public ResourceDetailSet mResourceDetailSet;

    public VideoInfo(List<ChapterItem> chapterItemList, ResourceDetailSet resourceDetailSet) {
        mChapterItemList = chapterItemList;
        mResourceDetailSet = resourceDetailSet;
    }
}
