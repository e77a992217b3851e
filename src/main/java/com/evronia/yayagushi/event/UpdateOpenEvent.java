/*
 * Bus message carrying the new open state as a public boolean.
 */
package com.evronia.yayagushi.event;

/**
 * 侧栏打开或关闭
 */
public class UpdateOpenEvent {
    public boolean isOpen;

    public UpdateOpenEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
