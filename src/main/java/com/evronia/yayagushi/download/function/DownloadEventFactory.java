/*
 * Turns a mission id, a state and a progress into a DownloadEvent. Each named builder fixes the
 * flag and hands off to createEvent, the one place that fills the event, and failed adds the error
 * afterwards.
 */
package com.evronia.yayagushi.download.function;

import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.DownloadProgress;

/**
 * Builds the DownloadEvent of each mission state. A null progress becomes an empty one, so
 * observers can always read it.
 */
public class DownloadEventFactory {
    /**
     * Flag values kept equal to the status column of download_audio, so a status read from the
     * database can be passed straight to createEvent as its flag.
     */
    public static final int NORMAL = 0;
    public static final int WAITING = 1;
    public static final int STARTED = 2;
    public static final int PAUSED = 3;
    public static final int COMPLETED = 5;
    public static final int FAILED = 6;
    public static final int DELETED = 9;

    /**
     * No download state, e.g. nothing is downloaded or the mission was removed.
     */
    public static DownloadEvent normal(String missionId, DownloadProgress progress, int isPreDownload) {
        return createEvent(missionId, NORMAL, progress, isPreDownload);
    }

    public static DownloadEvent waiting(String missionId, DownloadProgress progress, int isPreDownload) {
        return createEvent(missionId, WAITING, progress, isPreDownload);
    }

    public static DownloadEvent downloading(String missionId, DownloadProgress progress, int isPreDownload) {
        return createEvent(missionId, STARTED, progress, isPreDownload);
    }

    public static DownloadEvent paused(String missionId, DownloadProgress progress, int isPreDownload) {
        return createEvent(missionId, PAUSED, progress, isPreDownload);
    }

    public static DownloadEvent completed(String missionId, DownloadProgress progress, int isPreDownload) {
        return createEvent(missionId, COMPLETED, progress, isPreDownload);
    }

    public static DownloadEvent failed(String missionId, DownloadProgress progress, Throwable throwable, int isPreDownload) {
        // The error is set after the shared fields, so the other builders leave it null; a null
        // throwable gives a failed event with no error.
        DownloadEvent event = createEvent(missionId, FAILED, progress, isPreDownload);
        event.setError(throwable);
        return event;
    }

    public static DownloadEvent deleted(String missionId, DownloadProgress progress, int isPreDownload) {
        return createEvent(missionId, DELETED, progress, isPreDownload);
    }

    /**
     * An event of the given flag, e.g. the status stored in the database.
     */
    public static DownloadEvent createEvent(String missionId, int flag, DownloadProgress progress, int isPreDownload) {
        DownloadEvent event = new DownloadEvent();
        event.setMissionId(missionId);
        event.setFlag(flag);
        // This null guard is what keeps getDownloadProgress non-null for observers; e.g.
        // waiting(id, null, 0) yields an event whose progress is a new, empty DownloadProgress.
        event.setDownloadProgress(progress == null ? new DownloadProgress() : progress);
        event.setIsPreDownload(isPreDownload);
        return event;
    }
}
