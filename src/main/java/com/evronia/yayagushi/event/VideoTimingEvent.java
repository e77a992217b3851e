/*
 * Bus message holding the new timing setting by reference in a public field.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.setting.TimeModel;

/**
 * 视频定时设置改变
 */
public class VideoTimingEvent {
    public TimeModel timeModel;

    public VideoTimingEvent(TimeModel timeModel) {
        this.timeModel = timeModel;
    }
}
