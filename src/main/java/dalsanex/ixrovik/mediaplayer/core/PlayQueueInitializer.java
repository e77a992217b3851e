/*
 * Callback that gets the PlayerController whose play queue it should fill.
 */
package dalsanex.ixrovik.mediaplayer.core;

/**
 * Fills the play queue of a new player controller, e.g. with the queue saved last time.
 */
public interface PlayQueueInitializer {
    void initQueue(PlayerController playerController);
}
