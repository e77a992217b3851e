/*
 * Abstracts the player that owns the queue, the playback state and position, and the hosting
 * Service with its foreground notification. The base package's managers drive it; for instance,
 * RequestMusicItemsManager appends loaded items via setNextItems and then marks loading done with
 * setLoadComplete(true).
 */
package dalsanex.ixrovik.mediaplayer.core;

import android.app.Notification;
import android.app.Service;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface PlayerController {
    boolean isBuffering();

    int getStatus();

    boolean isPrepared();

    boolean isPlaying();

    /**
     * PhoneStateReceiver passes 2 when a call rings or goes off-hook, and passes 1 on returning to
     * idle only if playback was running when the ring came.
     */
    @PlayState
    void setPauseReason(int reason);

    MusicItem<?> getCurrentItem();

    List<MusicItem<?>> getQueue();

    int getCurrentIndex();

    void setCurrentIndex(int index);

    void setShuffle(boolean shuffle);

    void playList(List<MusicItem<?>> queue, int startIndex);

    boolean hasNext();

    /**
     * True while the current item is the last one of the queue.
     */
    boolean isLastItem();

    void setNextItems(List<MusicItem<?>> nextItems);

    void replaceQueue(List<MusicItem<?>> items, int index);

    void release();

    void startForeground(int notificationId, Notification notification);

    Service getService();

    void setPlayWhenReady(boolean playWhenReady);

    void setAutoPlay(boolean autoPlay);

    void setLoadComplete(boolean loadComplete);

    void saveProgress(long currentPosition, MusicItem<?> item);

    boolean isForeground();

    void stopPlayback();

    void setRepeatMode(int mode);

    long getDuration();

    long getPosition();

    long getBufferedPosition();

    float getSpeed();

    void seekTo(long time);

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayState {
    }
}
