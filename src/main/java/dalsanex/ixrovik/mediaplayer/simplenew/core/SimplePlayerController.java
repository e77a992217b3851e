/*
 * Small control surface over a simple player; pausing and resuming both go through setPauseReason
 * with a numeric reason code.
 */
package dalsanex.ixrovik.mediaplayer.simplenew.core;

/**
 * What the receivers and the service ask of the simple player: its state, pausing and
 * resuming, and release.
 */
public interface SimplePlayerController {
    boolean isPlaying();

    /**
     * 3: toggle play/pause, 2: pause, 1: resume.
     */
    void setPauseReason(int reason);

    void release();
}
