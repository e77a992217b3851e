// Working replacement for ExoPlayer 2's ExoPlayer interface (implemented by the MediaPlayer-based
// SimpleExoPlayer).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    /** The old name of {@link Player.EventListener}. */
    interface EventListener extends Player.EventListener {
    }

    /**
     * Prepares the player to play mediaSource.
     *
     * @param resetPosition whether to start at the first source's beginning, rather than at the
     *                      current source and position
     * @param resetState    whether the timeline is reported as reset rather than prepared
     */
    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
}
