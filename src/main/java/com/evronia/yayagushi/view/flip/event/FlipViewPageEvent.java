/*
 * Carries the direction of one page turn as a single boolean event object.
 */
package com.evronia.yayagushi.view.flip.event;

/**
 * 绘本翻页事件: toNext true turns to the next page, false to the previous one.
 */
public class FlipViewPageEvent {
    public boolean toNext;

    public FlipViewPageEvent(boolean toNext) {
        this.toNext = toNext;
    }
}
