/*
 * Carries the lock state of the reading screen as a single boolean event.
 */
package com.evronia.yayagushi.view.flip.event;

/**
 * 绘本锁屏状态事件: isLocked true while the reading screen is locked.
 */
public class LockStateEvent {
    public boolean isLocked;

    public LockStateEvent(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
