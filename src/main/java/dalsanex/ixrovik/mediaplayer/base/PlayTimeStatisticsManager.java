/*
 * Turns player events into calls on the configured PlayTimeStatistics, using lastState to drop
 * repeated transitions: stop is reported once per run of stops, playing once per entry into play,
 * and completion only when not already paused. Positions and times are divided by 1000 before
 * reporting.
 */
package dalsanex.ixrovik.mediaplayer.base;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.PlayTimeStatistics;

import com.google.android.exoplayer2.ExoPlaybackException;

public class PlayTimeStatisticsManager {
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_STOP = 2;

    public PlayTimeStatistics statistics;
    /**
     * Starts as paused, so a completion before any play reports nothing.
     */
    public int lastState = STATE_PAUSE;
    public MusicItem<?> currentItem;

    public PlayTimeStatisticsManager() {
        this.statistics = MediaPlayerSetting.peekInstance().getPlayTimeStatistics();
    }

    public void recordPauseTime(MusicItem<?> item, long playTime) {
        // Integer division drops the remainder, e.g. 65400 becomes 65; this is reported on every
        // call whatever lastState holds.
        long time = playTime / 1000;

        if (this.statistics != null) {
            this.statistics.onProgress(item, (int) time);
        }

        this.lastState = STATE_PAUSE;
    }

    public void recordStop(MusicItem<?> item) {
        if (this.statistics != null && this.lastState != STATE_STOP) {
            this.statistics.onStop(item);
        }

        this.lastState = STATE_STOP;
    }

    public void recordPlaying(MusicItem<?> item, long position, float speed) {
        long time = position / 1000;

        if (this.statistics != null && this.lastState != STATE_PLAYING) {
            // Compared by reference: a different object starts a new item with its position, while
            // the same object counts as a resume.
            if (this.currentItem != item) {
                this.currentItem = item;
                this.statistics.onPlaying(item, time, speed);
            } else {
                this.statistics.onResume(item);
            }
        }

        this.lastState = STATE_PLAYING;
    }

    public void recordCompletion(MusicItem<?> item, long playTime) {
        long time = playTime / 1000;

        // Skipped right after recordPauseTime, which also leaves the state paused.
        if (this.statistics != null && this.lastState != STATE_PAUSE) {
            this.statistics.onPause(item, (int) time);
        }

        this.lastState = STATE_PAUSE;
    }

    public void recordSegment(MusicItem<?> item, long startTime, long endTime) {
        if (this.statistics != null) {
            statistics.onSegment(item, startTime / 1000, endTime / 1000);
        }
    }

    public void recordError(MusicItem<?> item, ExoPlaybackException error) {
        // 播放错误
        if (this.statistics != null) {
            this.statistics.onPlaybackError(item, error);
        }
    }
}
