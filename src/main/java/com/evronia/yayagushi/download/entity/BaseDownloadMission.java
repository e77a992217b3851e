/*
 * Abstract base for a single download task. It holds the DownloadItem being downloaded, the owning
 * DownloadManager, an event processor and the canceled and completed flags. Subclasses supply the
 * mission id, the lifecycle steps (init, start, pause, delete), persistence through
 * insertOrUpdate, and the waiting event.
 */
package com.evronia.yayagushi.download.entity;

import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;

import java.util.Map;
import java.util.concurrent.Semaphore;

public abstract class BaseDownloadMission extends BaseEntity {

    public DownloadItem bean;
    /**
     * Not set by the constructor, so it stays null until code outside this class assigns it.
     */
    public FlowableProcessor<DownloadEvent> processor;
    /**
     * Plain fields that are neither volatile nor synchronized, so a flag set on one thread has no
     * visibility guarantee on another.
     */
    private boolean canceled = false;
    private boolean completed = false;
    public DownloadManager downloadManager;

    public DownloadItem getBean() {
        return bean;
    }

    public abstract String getMissionId();

    public abstract void delete(boolean flag, long time);

    public abstract void pause();

    public abstract void insertOrUpdate();

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public BaseDownloadMission(DownloadManager downloadManager, DownloadItem bean) {
        this.downloadManager = downloadManager;
        this.bean = bean;
    }

    /**
     * Receives the caller's String-keyed maps of missions and event processors.
     */
    public abstract void init(Map<String, BaseDownloadMission> downloadMissionMap,
                              Map<String, FlowableProcessor<DownloadEvent>> rxEventMap);

    public abstract Disposable getDownloadDisposable();

    public abstract void start(Semaphore semaphore) throws InterruptedException;

    public abstract void sendWaitingEvent();

}
