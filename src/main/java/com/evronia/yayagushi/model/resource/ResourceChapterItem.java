/*
 * Pairs a ChapterItem with data about its parent resource: id, name, resource type, picture type
 * and cover. It also holds the page number and whether English playback is chosen.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;

public class ResourceChapterItem implements Serializable {

    private static final long serialVersionUID = -169872011735284735L;

    public long parentId;
    public String parentName;
    public int parentResourceType;
    public int parentPictureType;
    public String parentCover;
    public int pageNum;
    public ChapterItem chapterItem;
    /**
     * Only the copy constructor or a direct write sets this; the other constructors leave it
     * false.
     */
    public boolean isPlayEnglish;
    /**
     * Delegates with parentPictureType set to 0.
     */
    public ResourceChapterItem(long parentId, String parentName, int parentResourceType,
                               String parentCover, int pageNum, ChapterItem chapterItem) {
        this(parentId, parentName, parentResourceType, 0, parentCover, pageNum, chapterItem);
    }

    public ResourceChapterItem(long parentId, String parentName, int parentResourceType,
                               int parentPictureType, String parentCover,
                               int pageNum, ChapterItem chapterItem) {
        this.parentId = parentId;
        this.parentName = parentName;
        this.parentResourceType = parentResourceType;
        this.parentPictureType = parentPictureType;
        this.pageNum = pageNum;
        this.chapterItem = chapterItem;
        this.parentCover = parentCover;
    }

    /**
     * Copies every field, but chapterItem is copied by reference, so both copies share the same
     * ChapterItem and a change to it shows in each.
     */
    public ResourceChapterItem(ResourceChapterItem item) {
        this.isPlayEnglish = item.isPlayEnglish;
        this.parentId = item.parentId;
        this.parentName = item.parentName;
        this.parentResourceType = item.parentResourceType;
        this.parentPictureType = item.parentPictureType;
        this.parentCover = item.parentCover;
        this.pageNum = item.pageNum;
        this.chapterItem = item.chapterItem;
    }

    /**
     * Leaves every field at its Java default of 0, false or null.
     */
    public ResourceChapterItem() {

    }
}
