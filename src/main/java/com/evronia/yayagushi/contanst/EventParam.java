/*
 * A Serializable record of one custom statistics event, stamped with the wall-clock time at
 * construction.
 */
package com.evronia.yayagushi.contanst;

import java.io.Serializable;

/**
 * 自定义统计事件：事件名、类型（资源类型或页面类型）和值（资源ID、时间等）。
 * StatisticsManager.recordCustomEvent 把它以 JSON 写入事件文件，带上记录时间后批量上传。
 */
public class EventParam implements Serializable {
    private static final long serialVersionUID = 4416183098326675192L;

    // 事件名，如 event_download_count
    public String eventId;
    // 类型
    public int type;
    // 值
    public String value;
    // 记录时间（毫秒）
    public long time;

    public EventParam(String eventId, int type, String value) {
        this.eventId = eventId;
        this.type = type;
        this.value = value;
        // The time is taken when the object is built, not when it is written or uploaded.
        this.time = System.currentTimeMillis();
    }
}
