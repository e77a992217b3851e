/*
 * The no-argument form leaves missionId null and type 0, the same type as a completed mission, so
 * only the null id sets it apart.
 */
package com.evronia.yayagushi.event;

/**
 * 下载任务数量或状态改变；无参数时只通知刷新数量
 * type: 0-任务完成（从未完成列表移除），1-任务被删除，2-任务失败
 */
public class DownloadCountChangeEvent {
    public String missionId;
    public int type;

    public DownloadCountChangeEvent() {
    }

    public DownloadCountChangeEvent(String missionId, int type) {
        this.missionId = missionId;
        this.type = type;
    }
}
