// Working replacement for ExoPlayer 2's DefaultLoadControl: android.media.MediaPlayer, which plays
// for SimpleExoPlayer here, buffers by its own rules, so this is the default control only.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
