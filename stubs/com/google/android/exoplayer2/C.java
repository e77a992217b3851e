// Working replacement for ExoPlayer 2's C (part of the MediaPlayer-based player in this package):
// the constants the app and the player read.
package com.google.android.exoplayer2;

public final class C {
    /** Special constant for an unknown or unset time. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    /** A progressive file: the only type this player (android.media.MediaPlayer) is handed. */
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
