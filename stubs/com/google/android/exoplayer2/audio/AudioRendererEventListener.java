// Working replacement for ExoPlayer 2's AudioRendererEventListener: told the audio session of the
// MediaPlayer that SimpleExoPlayer plays through.
package com.google.android.exoplayer2.audio;

/**
 * Declares only onAudioSessionId; ExoPlayer's interface has further audio callbacks.
 */
public interface AudioRendererEventListener {
    default void onAudioSessionId(int audioSessionId) {
    }
}
