// Working replacement for ExoPlayer 2's TrackGroupArray: how many tracks the prepared source has,
// as android.media.MediaPlayer reports them.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(0);

    /** The number of track groups (one per MediaPlayer track). */
    public final int length;

    /**
     * This stub takes only a count, whereas ExoPlayer's constructor takes the TrackGroup objects
     * and keeps them.
     */
    public TrackGroupArray(int length) {
        this.length = length;
    }
}
