/*
 * Abstract base for one download task run by a DownloadManager. Subclasses supply the mission id,
 * the start logic that runs under a shared Semaphore, registration through init into maps of
 * missions and event processors, and the pause, delete, waiting-event and persistence behaviour.
 * The base class itself keeps only the canceled and completed flags and the event processor field.
 */
package com.evronia.yayagushi.download.entity;

import com.evronia.yayagushi.download.DownloadManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;

import java.util.Map;
import java.util.concurrent.Semaphore;

public abstract class DownloadMission extends BaseEntity {

    protected DownloadManager downloadManager;
    /**
     * Package-private, so only classes in this package can assign or read it directly; it is what
     * carries DownloadEvent values for this mission.
     */
    FlowableProcessor<DownloadEvent> processor;
    /**
     * Both flags start false and are changed only through the plain setters, which do no checking.
     */
    private boolean canceled = false;
    private boolean completed = false;

    DownloadMission(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public abstract String getMissionId();

    /**
     * The declared InterruptedException lets an implementation block while acquiring the
     * semaphore.
     */
    public abstract void start(Semaphore semaphore) throws InterruptedException;

    public abstract void init(Map<String, DownloadMission> map, Map<String, FlowableProcessor<DownloadEvent>> processorMap);

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public abstract void pause();

    public abstract void delete(boolean isFinish, long audioId);

    public abstract Disposable getDownloadDisposable();

    public abstract void sendWaitingEvent();

    public abstract void insertOrUpdate();

}
