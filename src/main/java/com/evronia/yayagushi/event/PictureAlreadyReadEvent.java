/*
 * Bus message whose single public field is set by the constructor.
 */
package com.evronia.yayagushi.event;

/**
 * 绘本已读完，resourceId为绘本ID
 */
public class PictureAlreadyReadEvent {
    public long resourceId;

    public PictureAlreadyReadEvent(long resourceId) {
        this.resourceId = resourceId;
    }
}
