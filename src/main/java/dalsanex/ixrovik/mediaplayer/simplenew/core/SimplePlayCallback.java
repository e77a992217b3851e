package dalsanex.ixrovik.mediaplayer.simplenew.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

/**
 * The playback steps that a concrete simple player carries out.
 */
public interface SimplePlayCallback {
    /**
     * Makes item the current one and plays it from the start.
     */
    void playItem(MusicItem<?> item);

    /**
     * Stops playback; with releasePlayer the player's resources are freed too.
     */
    void stopPlayback(boolean releasePlayer);
}
