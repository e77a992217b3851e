// Working replacement for ExoPlayer 2's PlaybackParameters: playback speed (MediaPlayer keeps the pitch).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    /** Normal speed. */
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    /**
     * This class holds the speed only, whereas ExoPlayer's class also carries the pitch.
     */
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
