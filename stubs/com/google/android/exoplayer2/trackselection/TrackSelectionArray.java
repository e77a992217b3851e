// Working replacement for ExoPlayer 2's TrackSelectionArray: MediaPlayer plays every track it
// selects itself, so this holds how many are playing.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
