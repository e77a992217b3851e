// Working replacement for ExoPlayer 2's TimelineQueueNavigator: publishes the player's timeline
// as the media session's queue (one item per window, described by getMediaDescription) and skips
// within it.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
    public static final int DEFAULT_MAX_QUEUE_SIZE = 10;

    private final MediaSessionCompat mediaSession;
    private final int maxQueueSize;
    private long activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this(mediaSession, DEFAULT_MAX_QUEUE_SIZE);
    }

    public TimelineQueueNavigator(MediaSessionCompat mediaSession, int maxQueueSize) {
        this.mediaSession = mediaSession;
        this.maxQueueSize = maxQueueSize;
    }

    /** The description of the queue item for the window at windowIndex, or null for none. */
    public abstract MediaDescriptionCompat getMediaDescription(int windowIndex);

    @Override
    public long getSupportedQueueNavigatorActions(Player player) {
        Timeline timeline = player.getCurrentTimeline();
        // With fewer than two windows nothing is offered, whereas ExoPlayer's navigator still
        // offers skip-to-previous for a single window.
        if (timeline.getWindowCount() < 2) {
            return 0;
        }
        long actions = PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        int windowIndex = player.getCurrentWindowIndex();
        if (windowIndex > 0) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        if (windowIndex < timeline.getWindowCount() - 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return actions;
    }

    @Override
    public void onTimelineChanged(Player player) {
        publishFloatingQueueWindow(player);
    }

    @Override
    public void onCurrentWindowIndexChanged(Player player) {
        publishFloatingQueueWindow(player);
    }

    @Override
    public long getActiveQueueItemId(Player player) {
        return activeQueueItemId;
    }

    @Override
    public void onSkipToPrevious(Player player) {
        // Always steps back one window; ExoPlayer's navigator instead restarts the current window
        // once playback is past three seconds, and follows the repeat and shuffle order.
        int windowIndex = player.getCurrentWindowIndex();
        if (windowIndex > 0) {
            player.seekToDefaultPosition(windowIndex - 1);
        } else {
            player.seekToDefaultPosition();
        }
    }

    @Override
    public void onSkipToQueueItem(Player player, long id) {
        if (id >= 0 && id < player.getCurrentTimeline().getWindowCount()) {
            player.seekToDefaultPosition((int) id);
        }
    }

    @Override
    public void onSkipToNext(Player player) {
        int windowIndex = player.getCurrentWindowIndex();
        if (windowIndex < player.getCurrentTimeline().getWindowCount() - 1) {
            player.seekToDefaultPosition(windowIndex + 1);
        }
    }

    /** Publishes up to maxQueueSize items around the current window; the item id is its index. */
    private void publishFloatingQueueWindow(Player player) {
        int windowCount = player.getCurrentTimeline().getWindowCount();
        if (windowCount == 0) {
            mediaSession.setQueue(null);
            activeQueueItemId = MediaSessionCompat.QueueItem.UNKNOWN_ID;
            return;
        }
        int currentWindowIndex = player.getCurrentWindowIndex();
        int queueSize = Math.min(maxQueueSize, windowCount);
        // Windows are taken in plain index order, whereas ExoPlayer's navigator follows the
        // timeline's shuffle order.
        int start = Math.max(0, Math.min(currentWindowIndex - queueSize / 2, windowCount - queueSize));
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (int i = start; i < start + queueSize; i++) {
            MediaDescriptionCompat description = getMediaDescription(i);
            if (description != null) {
                queue.add(new MediaSessionCompat.QueueItem(description, i));
            }
        }
        mediaSession.setQueue(queue);
        activeQueueItemId = currentWindowIndex;
    }
}
