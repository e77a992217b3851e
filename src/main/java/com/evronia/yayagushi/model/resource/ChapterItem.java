/*
 * Extends BaseChapter with public, mutable fields. parentId and parentResourceType tie the chapter
 * to its owning resource, and pageNum records the list page it came from.
 */
package com.evronia.yayagushi.model.resource;

/**
 * One chapter of a resource as the chapter list gives it: the paid and bought state of
 * BaseChapter, plus the resource it belongs to, its page in the chapter list and its cover.
 */
public class ChapterItem extends BaseChapter {
    private static final long serialVersionUID = -3871250396480522104L;

    public long parentId;
    public int parentResourceType;
    public int pageNum;
    public String cover;
    // 视频章节的试看视频地址
    public String videoPreviewPath;
}
