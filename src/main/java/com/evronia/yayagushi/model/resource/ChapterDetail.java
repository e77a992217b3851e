/*
 * Response wrapper holding one ChapterDetailItem, read through getChapterDetail; it has no setter.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;

public class ChapterDetail implements Serializable {
    private ChapterDetailItem chapter;

    public ChapterDetailItem getChapterDetail() {
        return chapter;
    }
}
