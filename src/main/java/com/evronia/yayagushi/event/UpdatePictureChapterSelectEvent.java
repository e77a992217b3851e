/*
 * Bus message with the newly selected chapter id in a public field.
 */
package com.evronia.yayagushi.event;

/**
 * 绘本当前选中章节改变
 */
public class UpdatePictureChapterSelectEvent {
    public long chapterId;

    public UpdatePictureChapterSelectEvent(long chapterId) {
        this.chapterId = chapterId;
    }
}
