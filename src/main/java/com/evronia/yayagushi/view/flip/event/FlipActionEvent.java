/*
 * Carries one reading-screen action as a bare int code. Senders and receivers must agree on the
 * numbers, because no value is checked here.
 */
package com.evronia.yayagushi.view.flip.event;

/**
 * 绘本翻页界面的操作事件. type: 0 closes the page, 1 toggles the top and bottom bars, 2 opens the
 * chapter list, 3 opens the settings, 4 refreshes the chapters, 5 toggles playback, 6 opens
 * payment, 7 switches the language.
 */
public class FlipActionEvent {
    public int type;

    public FlipActionEvent(int type) {
        this.type = type;
    }
}
