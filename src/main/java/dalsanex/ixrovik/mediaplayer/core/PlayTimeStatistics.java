/*
 * Receives playback timing events for an item: playing with start position and speed, progress,
 * pause, resume, stop, played segments and ExoPlayer errors, as PlayTimeStatisticsManager reports
 * them.
 */
package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayTimeStatistics {
    void onPause(MusicItem<?> item, int progress);

    void onSegment(MusicItem<?> item, long startTime, long endTime);

    void onPlaying(MusicItem<?> item, long duration, float speed);

    void onStop(MusicItem<?> item);

    void onPlaybackError(MusicItem<?> item, ExoPlaybackException error);

    void onProgress(MusicItem<?> item, int progress);

    void onResume(MusicItem<?> item);
}
