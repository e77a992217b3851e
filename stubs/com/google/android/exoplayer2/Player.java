// Working replacement for ExoPlayer 2's Player interface: what the app and the media session
// connector ask of the MediaPlayer-based SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    /** No media to play, stopped, or failed. */
    int STATE_IDLE = 1;
    /** Preparing or waiting for data. */
    int STATE_BUFFERING = 2;
    /** Able to play at once. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** Moved on from one source of the queue to the next. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** Moved by a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    /** The timeline came from a prepare that kept the player's state. */
    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    /** The timeline came from a prepare that reset the player's state. */
    int TIMELINE_CHANGE_REASON_RESET = 1;

    /**
     * Receives the player's events, on the main looper. Every method has an empty default, so a
     * listener overrides only what it needs.
     */
    interface EventListener {
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Whether the player is still reading its source. */
    boolean isLoading();

    /** Seeks to the start of the current source. */
    void seekToDefaultPosition();

    /** Seeks to the start of the source at windowIndex in the timeline. */
    void seekToDefaultPosition(int windowIndex);

    void seekTo(long positionMs);

    PlaybackParameters getPlaybackParameters();

    /** Stops playback; the position is kept for a later prepare that does not reset it. */
    void stop();

    void release();

    Timeline getCurrentTimeline();

    int getCurrentWindowIndex();

    /** Duration of the current source in ms, or {@link C#TIME_UNSET} while unknown. */
    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();
}
