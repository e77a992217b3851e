/*
 * Plain mutable carrier that a download mission fills and pushes to its observers;
 * DownloadEventFactory sets all of its fields at once through createEvent.
 */
package com.evronia.yayagushi.download.entity;

/**
 * What a download mission reports to its observers: the mission, its state flag and its progress
 * (never null), the error of a failed download, and whether it is a pre-download.
 * <p>
 * Flags: 0-无, 1-等待, 2-下载中, 3-暂停, 4-取消, 5-完成, 6-失败, 9-已删除; the same values as the
 * status column of download_audio.
 */
public class DownloadEvent {
    private String missionId;
    private int flag;
    /**
     * Starts as an empty progress, so a fresh event is never null here; setDownloadProgress does
     * not check its argument, so a null passed to it would be kept.
     */
    private DownloadProgress downloadProgress = new DownloadProgress();
    private Throwable error;
    /**
     * Kept as an int and copied unchanged by the factory's builders.
     */
    private int isPreDownload;

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public DownloadProgress getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(DownloadProgress downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public int getIsPreDownload() {
        return isPreDownload;
    }

    public void setIsPreDownload(int isPreDownload) {
        this.isPreDownload = isPreDownload;
    }
}
