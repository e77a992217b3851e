/*
 * Holds a resource's chapter list. The getter and setter pass the list reference through without
 * copying, and it stays null until set.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;
import java.util.List;

public class ResourceChapterSet implements Serializable {

    private static final long serialVersionUID = -5126303974509108716L;

    private List<ChapterItem> chapterList;

    public List<ChapterItem> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

}
